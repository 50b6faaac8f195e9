/*
 * Checks that bosses, effects and trophies keep their state across a save and reload. reload
 * discards the old entity, creates a fresh one of the same type, loads the tag into it and adds
 * it. saved prints an entity's fresh save so it can be compared with the tag that was loaded.
 * Tests edit tags before reloading to set a chosen state, then tick and watch it play out.
 */
package fr.lorrilor.evoboss;

import static org.junit.jupiter.api.Assertions.*;

import fr.lorrilor.evoboss.entity.*;

import java.util.*;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class SaveTest {
    @SuppressWarnings("unchecked")
    private static <T extends Entity> T reload(TestWorld world, T old, CompoundTag tag) {
        // Discarding first keeps the copy from sharing the world with its source.
        old.discard();
        T copy = (T) old.getType().create(world.level);
        copy.load(tag);
        world.level.addFreshEntity(copy);
        return copy;
    }

    private static String saved(Entity entity) {
        return entity.saveWithoutId(new CompoundTag()).toString();
    }

    @Test
    void sleepingTowerSkeletonReloadsAsleepAndSnapsBackToItsAnchor() {
        TestWorld world = new TestWorld();
        world.command("evoboss summon");
        world.command("tp 0.5 1 40.5");
        world.tick(1);
        TowerSkeletonEntity boss = world.only(TowerSkeletonEntity.class);
        CompoundTag tag = boss.saveWithoutId(new CompoundTag());
        tag.putInt("ShieldHealth", 200);
        tag.putInt("ShieldStage", 3);
        tag.putBoolean("ShieldUp", true);
        tag.putDouble("X", 6.5);
        tag.putFloat("Yaw", 45.0F);
        // Captured before NoAI is forced false, so the next comparison shows the loaded boss saves
        // NoAI as it was before that edit.
        String expected = tag.toString();
        tag.putBoolean("NoAI", false);
        TowerSkeletonEntity copy = reload(world, boss, tag);
        assertEquals(expected, saved(copy));
        world.tick(1);
        assertEquals(0, copy.phase());
        assertTrue(copy.isNoAi());
        // One tick later the sleeping boss is back at its anchor, 0.5 1.0 0.5, facing yaw 0,
        // although it loaded at X 6.5 and yaw 45.
        assertEquals("0.5 1.0 0.5 0.0", copy.getX() + " " + copy.getY() + " " + copy.getZ() + " " + copy.getYRot());
        tag.putInt("Phase", 2);
        assertFalse(reload(world, copy, tag).isNoAi());
    }

    @Test
    void ignevarReloadKeepsIntroCooldownsAndRewardFlag() {
        TestWorld world = new TestWorld();
        world.command("evoboss summon_ignevar");
        world.command("tp 0.5 1 30.5");
        world.tick(20);
        CompoundTag tag = world.only(IgnevarEntity.class).saveWithoutId(new CompoundTag());
        // After 20 of the 120 intro ticks, 100 remain.
        assertEquals(100, tag.getInt("IntroTicks"));
        tag.putInt("Cooldown", 7);
        tag.putInt("FlightCycleCooldown", 9);
        tag.putBoolean("RewardsDropped", true);
        String expected = tag.toString();
        tag.putBoolean("NoAI", false);
        IgnevarEntity boss = reload(world, world.only(IgnevarEntity.class), tag);
        assertEquals(expected, saved(boss));
        // The reloaded intro keeps the AI off for 99 ticks and ends on the 100th.
        world.tick(99);
        assertTrue(boss.isNoAi());
        world.tick(1);
        assertFalse(boss.isNoAi());
        // A dead boss 90 ticks into dying, plus these 6 ticks, passes the 95 ticks after which the
        // first Ignevar test saw loot.
        tag.putInt("IntroTicks", 0);
        tag.putFloat("Health", 0.0F);
        tag.putInt("DeathTime", 90);
        // true runs first so that its empty check cannot count items left by the false run; the
        // false run drops 4 stacks: ingots, breath, heart and head.
        for (boolean dropped : new boolean[] {true, false}) {
            tag.putBoolean("RewardsDropped", dropped);
            boss = reload(world, boss, tag);
            world.tick(6);
            assertEquals(dropped ? 0 : 4, world.all(ItemEntity.class).size(), "rewards already dropped: " + dropped);
        }
    }

    @Test
    void ignevarSavedInFlightGoesOnWithItsFlightChainAndLands() {
        TestWorld world = new TestWorld();
        IgnevarEntity boss = IgnevarTest.loaded(world);
        world.player.getAbilities().invulnerable = true;
        assertTrue(world.until(300, "main: idle_flight") > 0);
        world.tick(50);
        IgnevarEntity copy = reload(world, boss, boss.saveWithoutId(new CompoundTag()));
        assertTrue(copy.isFlyingPhase());
        assertEquals(1, world.until(1, "main: idle_flight"));
        // The save came 50 ticks into hovering; on reload idle_flight restarts on the next tick,
        // and 50 + 1 + 149 = the 200 hovering ticks of a fresh flight.
        assertEquals(149, world.until(200, "main: dive_flight"));
        assertTrue(world.until(100, () -> !copy.isFlyingPhase()) > 0);
        // After landing, gravity is back on.
        assertFalse(copy.isNoGravity());
    }

    @Test
    void effectsAndTrophiesReloadWithTheirState() {
        TestWorld world = new TestWorld();
        BossEffectEntity scrap = EvoBoss.BOSS_EFFECT.get().create(world.level);
        // Both effects get 5 as their second argument; the copies survive 4 ticks after loading
        // and are removed on the 5th.
        scrap.configure("eldric_scrapmetal", 5, Vec3.ZERO, true, true);
        IgnevarEffectEntity telegraph = EvoBoss.IGNEVAR_EFFECT.get().create(world.level);
        telegraph.configure("meteor_telegraph", 5);
        List<Entity> copies = new ArrayList<>();
        for (Entity effect : List.of(scrap, telegraph)) {
            // The position is set before saving, so each copy loads it from the tag.
            effect.moveTo(2.5, 3.0, 2.5, 0.0F, 0.0F);
            CompoundTag tag = effect.saveWithoutId(new CompoundTag());
            Entity copy = reload(world, effect, tag);
            assertEquals(tag.toString(), saved(copy));
            copies.add(copy);
        }
        world.tick(4);
        assertTrue(copies.stream().noneMatch(Entity::isRemoved));
        world.tick(1);
        assertTrue(copies.stream().allMatch(Entity::isRemoved));

        BlockPos support = new BlockPos(3, 1, 3);
        // The stone block gives the trophy something to stand on; using it on the block's east
        // face gives a display yaw of 90.
        world.level.setBlock(support, Blocks.STONE.defaultBlockState(), 3);
        world.command("give evoboss:hydra_trophy_head");
        assertEquals(1, world.command("use 3 1 3 east"));
        CompoundTag tag = world.only(PlaceableTrophyEntity.class).saveWithoutId(new CompoundTag());
        PlaceableTrophyEntity trophy = reload(world, world.only(PlaceableTrophyEntity.class), tag);
        assertEquals(tag.toString(), saved(trophy));
        assertEquals(90.0F, trophy.getDisplayYaw());
    }
}
