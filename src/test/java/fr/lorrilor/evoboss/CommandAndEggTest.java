/*
 * Checks the evoboss summon subcommands and the boss spawn eggs. Summons must place each boss at
 * the command source with the source's yaw and zero pitch, and must be refused below permission
 * level 2. Eggs must spawn their boss on the clicked face and be used up. SUMMONS pairs each
 * subcommand with the boss class the world must then hold exactly once.
 */
package fr.lorrilor.evoboss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.lorrilor.evoboss.entity.BigPigEntity;
import fr.lorrilor.evoboss.entity.EldricEntity;
import fr.lorrilor.evoboss.entity.HydraEntity;
import fr.lorrilor.evoboss.entity.IgnevarEntity;
import fr.lorrilor.evoboss.entity.TowerSkeletonEntity;

import java.util.Map;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class CommandAndEggTest {
    private static final Map<String, Class<? extends Mob>> SUMMONS = Map.of("summon", TowerSkeletonEntity.class,
            "summon_hydra", HydraEntity.class, "summon_ignevar", IgnevarEntity.class, "summon_eldric", EldricEntity.class);

    @Test
    void summonPutsEachBossAtTheSourceFacingItsYaw() {
        TestWorld world = new TestWorld();
        world.command("tp 7.25 1 -3.5 37.5");
        // A nonzero source pitch shows that summons set pitch to 0 rather than copying it.
        world.player.setXRot(25.0F);
        // Every boss is summoned into the same world, which works because only looks up each class
        // and each class is summoned once.
        SUMMONS.forEach((sub, type) -> {
            assertEquals(1, world.command("evoboss " + sub), sub);
            Entity boss = world.only(type);
            assertEquals(0, boss.position().distanceTo(new Vec3(7.25, 1, -3.5)), 1e-9, sub);
            assertEquals(37.5F, boss.getYRot(), sub);
            assertEquals(0.0F, boss.getXRot(), sub);
        });
    }

    @Test
    void summonNeedsPermissionLevelTwo() {
        TestWorld world = new TestWorld();
        // A player with permission level 0; each subcommand must return 0 and leave no mob at all.
        ServerPlayer guest = new ServerPlayer(world.level, "Guest", 0);
        guest.moveTo(3.5, 1, 3.5, 0.0F, 0.0F);
        world.level.addFreshEntity(guest);
        for (String sub : SUMMONS.keySet()) {
            assertEquals(0, world.server.getCommands().performPrefixedCommand(guest.createCommandSourceStack(), "evoboss " + sub));
        }
        assertTrue(world.all(Mob.class).isEmpty());
    }

    @Test
    void eggsSpawnTheirBossOnTheClickedFace() {
        TestWorld world = new TestWorld();
        Map<String, Class<? extends Mob>> eggs = Map.of("tower_skeleton", TowerSkeletonEntity.class,
                "ignevar", IgnevarEntity.class, "hydra", HydraEntity.class, "eldric", EldricEntity.class,
                "big_pig", BigPigEntity.class);
        // x goes -25, -10, 5, 20, 35, so each egg gets its own block 15 apart.
        int x = -40;
        for (var egg : eggs.entrySet()) {
            x += 15;
            world.command("give evoboss:" + egg.getKey() + "_spawn_egg");
            assertEquals(1, world.command("use " + x + " 0 9 up"), egg.getKey());
            // Using the up face of block x 0 9 puts the boss at the centre of the block above it:
            // x + 0.5, 1, 9.5.
            assertEquals(0, world.only(egg.getValue()).position().distanceTo(new Vec3(x + 0.5, 1, 9.5)), 1e-9, egg.getKey());
            // The single given egg is consumed.
            assertTrue(world.player.getMainHandItem().isEmpty(), egg.getKey());
        }
    }
}
