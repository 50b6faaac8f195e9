// Stand-in for the host (Minecraft): a world of blocks (air where none was set) and entities.
// Sounds are printed; explosions hurt living entities near the centre, more the nearer they are.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Level {
    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final DamageSources damageSources = new DamageSources();
    public static final AABB EVERYWHERE = new AABB(-3.0E7, -3.0E7, -3.0E7, 3.0E7, 3.0E7, 3.0E7);

    protected Level(boolean isClientSide) { this.isClientSide = isClientSide; }

    public DamageSources damageSources() { return damageSources; }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /** Flag 2 sends the change to clients, so it is printed. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (state.is(Blocks.AIR)) blocks.remove(pos); else blocks.put(pos, state);
        if ((flags & 2) != 0 && old != state) {
            System.out.println("[block] " + pos.getX() + " " + pos.getY() + " " + pos.getZ() + ": " + old + " -> " + state);
        }
        // Always true in this stub, even when nothing changed. Minecraft's setBlock returns false
        // when the state is unchanged or the position is outside the build height.
        return true;
    }

    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        System.out.println("[entity] + " + entity + " at " + entity.position());
        // Always adds and returns true in this stub. Minecraft's server returns false for an
        // entity whose UUID is already present.
        return true;
    }

    public List<Entity> getAllEntities() { return List.copyOf(entities); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, e -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities) {
            if (!e.isRemoved() && type.isInstance(e) && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) {
                found.add(type.cast(e));
            }
        }
        return found;
    }

    public List<Player> players() { return getEntitiesOfClass(Player.class, EVERYWHERE); }

    public Player getNearestPlayer(TargetingConditions conditions, LivingEntity entity) {
        return players().stream().filter(p -> conditions.test(entity, p))
                .min(Comparator.comparingDouble(entity::distanceToSqr)).orElse(null);
    }

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D, sound, source, volume, pitch);
    }

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // This stub only prints and ignores except. Minecraft sends the sound to nearby players
        // other than except.
        System.out.printf(Locale.ROOT, "[sound] %s at (%.1f, %.1f, %.1f) volume %.1f pitch %.2f%n",
                sound.getLocation(), x, y, z, volume, pitch);
    }

    /**
     * Hurts every living entity within twice the power of the centre, by up to eight times the
     * power at the centre and less further out. No block is changed here.
     */
    public void explode(Entity source, double x, double y, double z, float power, ExplosionInteraction interaction) {
        Vec3 center = new Vec3(x, y, z);
        double radius = power * 2.0D;
        System.out.printf(Locale.ROOT, "[explosion] at (%.1f, %.1f, %.1f) power %.1f%n", x, y, z, power);
        for (LivingEntity e : getEntitiesOfClass(LivingEntity.class, new AABB(center, center).inflate(radius))) {
            // Only distance counts in this stub and nothing is knocked back. Minecraft also scales
            // the damage by how exposed the entity is to the blast and pushes it away.
            double d = e.position().distanceTo(center);
            if (d <= radius) e.hurt(damageSources.explosion(source, source), (float) ((1.0D - d / radius) * power * 8.0D));
        }
    }

    public enum ExplosionInteraction { NONE }
}
