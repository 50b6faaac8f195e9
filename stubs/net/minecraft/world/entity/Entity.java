// Stand-in for the host (Minecraft): an entity in a level, with position, rotation, motion, a
// bounding box from its type's size, block collision, fire, synced data and saving.
package net.minecraft.world.entity;

import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Every solid block collides as a full cube here, where Minecraft uses each block's collision
 * shape, and an entity never steps up onto a block as Minecraft's moves can.
 */
public abstract class Entity {
    private static final AtomicInteger IDS = new AtomicInteger();

    private final int id = IDS.incrementAndGet();
    private final EntityType<?> type;
    private final Level level;
    protected final SynchedEntityData entityData;
    protected final RandomSource random = RandomSource.create();
    public int tickCount;
    public boolean noPhysics;
    public float yRotO;
    private float yRot;
    private float xRot;
    private double x;
    private double y;
    private double z;
    private AABB bb;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean onGround;
    private boolean noGravity;
    private boolean invulnerable;
    private int remainingFireTicks;
    private RemovalReason removalReason;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder();
        defineSynchedData(builder);
        this.entityData = builder.build();
        setPos(0.0D, 0.0D, 0.0D);
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);
    protected abstract void readAdditionalSaveData(CompoundTag tag);
    protected abstract void addAdditionalSaveData(CompoundTag tag);

    public int getId() { return id; }
    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public DamageSources damageSources() { return level.damageSources(); }

    public void tick() {
        baseTick();
    }

    /** Counts the entity's age and burns it while it is on fire. */
    public void baseTick() {
        tickCount++;
        yRotO = yRot;
        if (remainingFireTicks > 0) {
            if (fireImmune()) {
                remainingFireTicks = Math.max(0, remainingFireTicks - 4);
            } else {
                if (remainingFireTicks % 20 == 0) hurt(damageSources().onFire(), 1.0F);
                remainingFireTicks--;
            }
        }
    }

    // Position and rotation

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public Vec3 position() { return new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    public AABB getBoundingBox() { return bb; }
    public float getBbWidth() { return type.getWidth(); }
    public float getEyeHeight() { return type.getHeight() * 0.85F; }
    public Vec3 getEyePosition() { return new Vec3(x, y + getEyeHeight(), z); }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        double half = type.getWidth() / 2.0D;
        this.bb = new AABB(x - half, y, z - half, x + half, y + type.getHeight(), z + half);
    }

    public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
        yRotO = yRot;
    }

    public void teleportTo(double x, double y, double z) { setPos(x, y, z); }

    /** Yaw in degrees: 0 faces +Z, 90 faces -X. */
    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public float getXRot() { return xRot; }
    public void setXRot(float xRot) { this.xRot = Math.max(-90.0F, Math.min(90.0F, xRot)); }

    public Vec3 getLookAngle() {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(yRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public float distanceTo(Entity other) { return (float) position().distanceTo(other.position()); }
    public double distanceToSqr(Entity other) { return position().distanceToSqr(other.position()); }

    /** True when no solid block stands on the segment between the two entities' eyes. */
    public boolean hasLineOfSight(Entity other) {
        // Points 0.2 blocks apart are tested instead of Minecraft's ray clip against block shapes,
        // and there is no 128-block distance limit as Minecraft's living entities have.
        if (other.level() != level) return false;
        Vec3 from = getEyePosition();
        Vec3 to = other.getEyePosition();
        int steps = Math.max(1, (int) Math.ceil(from.distanceTo(to) / 0.2D));
        for (int i = 1; i < steps; i++) {
            Vec3 p = from.add(to.subtract(from).scale(i / (double) steps));
            if (level.getBlockState(BlockPos.containing(p)).isSolid()) return false;
        }
        return true;
    }

    // Motion

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { this.deltaMovement = motion; }
    public void setDeltaMovement(double x, double y, double z) { setDeltaMovement(new Vec3(x, y, z)); }
    public void push(double x, double y, double z) { setDeltaMovement(deltaMovement.add(x, y, z)); }
    public boolean onGround() { return onGround; }
    public boolean isNoGravity() { return noGravity; }
    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }

    /**
     * Moves by the motion, stopped by solid blocks one axis at a time (Y first). Landing on a block
     * sets onGround and clears the vertical motion; a wall clears that horizontal component.
     */
    public void move(MoverType type, Vec3 motion) {
        if (noPhysics) {
            setPos(x + motion.x, y + motion.y, z + motion.z);
            return;
        }
        // Minecraft resolves Z before X when the Z motion is larger; here X always goes first, so
        // corner hits can end differently.
        AABB box = bb;
        double dy = collide(box, motion.y, 1);
        box = box.move(0.0D, dy, 0.0D);
        double dx = collide(box, motion.x, 0);
        box = box.move(dx, 0.0D, 0.0D);
        double dz = collide(box, motion.z, 2);
        setPos(x + dx, y + dy, z + dz);
        onGround = motion.y < 0.0D && dy != motion.y;
        Vec3 v = deltaMovement;
        setDeltaMovement(dx != motion.x ? 0.0D : v.x, dy != motion.y ? 0.0D : v.y, dz != motion.z ? 0.0D : v.z);
    }

    private double collide(AABB box, double d, int axis) {
        if (d == 0.0D) return 0.0D;
        double[] min = {box.minX, box.minY, box.minZ};
        double[] max = {box.maxX, box.maxY, box.maxZ};
        double[] lo = min.clone();
        double[] hi = max.clone();
        if (d < 0) lo[axis] += d; else hi[axis] += d;
        for (int bx = Mth.floor(lo[0]); bx < Math.ceil(hi[0]); bx++) {
            for (int by = Mth.floor(lo[1]); by < Math.ceil(hi[1]); by++) {
                for (int bz = Mth.floor(lo[2]); bz < Math.ceil(hi[2]); bz++) {
                    if (!level.getBlockState(new BlockPos(bx, by, bz)).isSolid()) continue;
                    int[] b = {bx, by, bz};
                    boolean overlaps = true;
                    for (int a = 0; a < 3; a++) {
                        if (a != axis && !(max[a] > b[a] + 1.0E-7D && min[a] < b[a] + 1 - 1.0E-7D)) overlaps = false;
                    }
                    if (!overlaps) continue;
                    if (d < 0 && min[axis] >= b[axis] + 1 - 1.0E-7D) d = Math.max(d, b[axis] + 1 - min[axis]);
                    if (d > 0 && max[axis] <= b[axis] + 1.0E-7D) d = Math.min(d, b[axis] - max[axis]);
                }
            }
        }
        return d;
    }

    // Fire, damage and life

    public void setRemainingFireTicks(int ticks) { this.remainingFireTicks = ticks; }
    public boolean fireImmune() { return false; }
    public boolean isInvulnerable() { return invulnerable; }
    public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }

    /** Plain entities take no damage. */
    public boolean hurt(DamageSource source, float amount) { return false; }

    /** Whether a player's hit or use can pick this entity. */
    public boolean isPickable() { return false; }

    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    public boolean isSpectator() { return false; }
    public boolean isRemoved() { return removalReason != null; }
    public RemovalReason getRemovalReason() { return removalReason; }

    public void remove(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
    }

    public void discard() { remove(RemovalReason.DISCARDED); }

    public ItemEntity spawnAtLocation(ItemLike item) { return spawnAtLocation(new ItemStack(item)); }

    /** Drops the stack as an item entity where this entity stands. */
    public ItemEntity spawnAtLocation(ItemStack stack) {
        if (stack.isEmpty() || level.isClientSide) return null;
        ItemEntity item = new ItemEntity(level, x, y, z, stack);
        item.setDefaultPickUpDelay();
        level.addFreshEntity(item);
        return item;
    }

    public void startSeenByPlayer(ServerPlayer player) { }
    public void stopSeenByPlayer(ServerPlayer player) { }

    // Saving

    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Keys differ from Minecraft's, which stores position, motion and rotation as the Pos,
        // Motion and Rotation lists and also saves a UUID, so tags do not carry over between the
        // two.
        tag.putDouble("X", x);
        tag.putDouble("Y", y);
        tag.putDouble("Z", z);
        tag.putFloat("Yaw", yRot);
        tag.putFloat("Pitch", xRot);
        tag.putDouble("MotionX", deltaMovement.x);
        tag.putDouble("MotionY", deltaMovement.y);
        tag.putDouble("MotionZ", deltaMovement.z);
        tag.putInt("Fire", remainingFireTicks);
        tag.putBoolean("NoGravity", noGravity);
        tag.putBoolean("Invulnerable", invulnerable);
        tag.putBoolean("OnGround", onGround);
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        moveTo(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"), tag.getFloat("Yaw"), tag.getFloat("Pitch"));
        setDeltaMovement(tag.getDouble("MotionX"), tag.getDouble("MotionY"), tag.getDouble("MotionZ"));
        remainingFireTicks = tag.getInt("Fire");
        noGravity = tag.getBoolean("NoGravity");
        invulnerable = tag.getBoolean("Invulnerable");
        onGround = tag.getBoolean("OnGround");
        readAdditionalSaveData(tag);
    }

    @Override
    public String toString() { return type + "#" + id; }

    public enum RemovalReason {
        KILLED, DISCARDED;

        public String getName() { return name().toLowerCase(java.util.Locale.ROOT); }
    }
}
