/*
 * JUnit tests of the tower skeleton boss. Each builds a fresh TestWorld and drives it with the
 * player's commands, ticks and direct attacks, then asserts on the boss's phase, health, shield
 * stage and target and on the entities left in the world. Most tests start from the boss helper,
 * which summons a boss, moves the player away and sets the phase and shield through the saved tag.
 * The phases seen are 0 before a survival player comes near, 1 while the boss lies without AI, 2
 * once its AI runs, 3 after the shield breaks and 4 with the summon holes.
 */
package fr.lorrilor.evoboss;

import static org.junit.jupiter.api.Assertions.*;

import fr.lorrilor.evoboss.entity.RewardChestEntity;
import fr.lorrilor.evoboss.entity.SummonHoleEntity;
import fr.lorrilor.evoboss.entity.TowerSkeletonEntity;
import fr.lorrilor.evoboss.entity.TowerSkeletonMinionEntity;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;

import org.junit.jupiter.api.Test;

class TowerSkeletonTest {
    @Test
    void sleepsUntilASurvivalPlayerComesNearThenAwakens() {
        TestWorld w = new TestWorld();
        w.command("evoboss summon");
        TowerSkeletonEntity boss = w.only(TowerSkeletonEntity.class);
        // This puts the player 20.5 blocks from the boss at x 0.5, and five ticks leave it asleep.
        // Moving the player to exactly 20 blocks later wakes it within one tick.
        w.command("tp 21 1 0.5");
        w.tick(5);
        assertFalse(w.player.attack(boss, 10));
        // The rejected attack and this push are both checked further on: the asleep boss keeps
        // 1024 health and stays at x and z 0.5.
        boss.push(1, 0.5, 1);
        w.command("tp 10.5 1 0.5");
        // Ten blocks is inside the waking range, yet creative and adventure players leave the boss
        // at phase 0.
        for (String mode : new String[] {"creative", "adventure"}) {
            w.command("gamemode " + mode);
            w.tick(5);
            assertEquals(0, boss.phase(), mode);
        }
        assertEquals(1024, boss.getHealth());
        assertEquals(0.5, boss.getX());
        assertEquals(0.5, boss.getZ());
        w.command("gamemode survival");
        w.command("tp 20.5 1 0.5");
        w.tick(1);
        assertEquals(1, boss.phase());
        assertFalse(w.player.attack(boss, 10));
        // Phase 1 begins on the tick just before, and it holds with AI off for the next 219 ticks.
        // The 220th tick after it gives phase 2 with AI on.
        w.tick(219);
        assertEquals(1, boss.phase());
        assertTrue(boss.isNoAi());
        w.tick(1);
        assertEquals(2, boss.phase());
        assertFalse(boss.isNoAi());
    }

    @Test
    void bossBarShownToTheWakingPlayerAndToPlayersWhoStartSeeingTheAwakenedBoss() {
        TestWorld w = new TestWorld();
        String seen = "[bossbar] Player now sees 'Tower Skeleton'";
        String asleep = TestWorld.printed(() -> {
            w.command("evoboss summon");
            // Thirty blocks is farther than the 20.5 that left the boss asleep, so twenty ticks
            // show no boss bar.
            w.command("tp 30.5 1 0.5");
            w.tick(20);
        });
        assertFalse(asleep.contains(seen));
        w.command("tp 10.5 1 0.5");
        assertTrue(TestWorld.printed(() -> w.tick(1)).contains(seen));
        w.tick(220);
        assertEquals(2, w.only(TowerSkeletonEntity.class).phase());
        String back = TestWorld.printed(() -> {
            // The bar must show again when the player comes back to an already awake boss, not
            // only at waking.
            w.command("tp 200 1 0.5");
            w.tick(1);
            w.command("tp 10.5 1 0.5");
            w.tick(1);
        });
        assertTrue(back.contains(seen), back);
        String left = TestWorld.printed(() -> {
            w.command("tp 200 1 0.5");
            w.tick(1);
        });
        assertTrue(left.contains("[bossbar] Player no longer sees 'Tower Skeleton'"), left);
    }

    @Test
    void shieldWearsDownByStageThenBreaksIntoPhaseThree() {
        TestWorld w = new TestWorld();
        TowerSkeletonEntity boss = boss(w, 2, true);
        // A generic damage source gets through the raised shield and takes health to 1020. The
        // player's blows below only wear the shield down.
        assertTrue(boss.hurt(w.level.damageSources().generic(), 4));
        // The running totals 125, 126, 250, 251, 375, 376, 499 and 500 give stages 1, 2, 2, 3, 3,
        // 4, 4 and 5. None of this damage reaches health.
        int[][] hits = {{125, 1}, {1, 2}, {124, 2}, {1, 3}, {124, 3}, {1, 4}, {123, 4}, {1, 5}};
        for (int[] hit : hits) {
            assertFalse(w.player.attack(boss, hit[0]));
            assertEquals(hit[1], boss.shieldStage(), "after " + hit[0]);
            assertEquals(1020, boss.getHealth());
        }
        assertEquals(3, boss.phase());
        assertFalse(boss.isShieldUp());
        assertTrue(w.player.attack(boss, 10));
        assertEquals(1010, boss.getHealth());
    }

    @Test
    void soulPhaseAt35PercentOpensFourSummonHoles() {
        TestWorld w = new TestWorld();
        TowerSkeletonEntity boss = boss(w, 2, false);
        // Taking 665 from 1024 leaves 359, just above 35 percent of 1024 (358.4), so the phase
        // stays 2. The 0.6 hit brings health to about 358.4, which starts phase 4.
        w.player.attack(boss, 665);
        w.tick(1);
        assertEquals(2, boss.phase());
        w.player.attack(boss, 0.6F);
        w.tick(1);
        assertEquals(4, boss.phase());
        List<SummonHoleEntity> holes = w.all(SummonHoleEntity.class);
        assertEquals(4, holes.size());
        for (SummonHoleEntity hole : holes) assertEquals(5, hole.distanceTo(boss), 1e-4);
    }

    @Test
    void deathLeavesChestAndTrophiesClearsNearMinionsAt145ThenGoesAt160() {
        TestWorld w = new TestWorld();
        w.command("gamemode creative");
        TowerSkeletonEntity boss = boss(w, 3, false);
        TowerSkeletonMinionEntity near = minion(w, 30.5), far = minion(w, 55);
        w.player.attack(boss, 2000);
        // The near minion is 30 blocks from the boss and the far one 54.5. Tick 145 after the
        // killing blow puts the chest at the boss's spot, drops both trophies and removes only the
        // near minion. The boss itself goes on tick 160.
        w.tick(144);
        assertTrue(w.all(RewardChestEntity.class).isEmpty());
        assertFalse(near.isRemoved());
        w.tick(1);
        assertEquals(0, w.only(RewardChestEntity.class).position().distanceTo(boss.position()), 1e-9);
        List<Item> drops = w.all(ItemEntity.class).stream().map(e -> e.getItem().getItem()).toList();
        assertTrue(drops.contains(EvoBoss.SKELETON_TROPHY_CHEST_ITEM.get()), drops::toString);
        assertTrue(drops.contains(EvoBoss.SKELETON_TROPHY_HEAD_ITEM.get()), drops::toString);
        assertTrue(near.isRemoved());
        assertFalse(far.isRemoved());
        w.tick(14);
        assertFalse(boss.isRemoved());
        w.tick(1);
        assertTrue(w.all(TowerSkeletonEntity.class).isEmpty());
    }

    @Test
    void neverTargetsCreativeOrSpectatorPlayers() {
        TestWorld w = new TestWorld();
        TowerSkeletonEntity boss = boss(w, 2, false);
        for (String mode : new String[] {"creative", "spectator", "survival"}) {
            w.command("gamemode " + mode);
            boss.setTarget(w.player);
            assertEquals(mode.equals("survival") ? w.player : null, boss.getTarget(), mode);
        }
        w.command("tp 10.5 1 0.5");
        w.tick(1);
        // A 1-damage hit from 10 blocks on the unshielded boss makes it target the player, and
        // turning creative clears that target within a tick.
        w.player.attack(boss, 1);
        w.tick(1);
        assertSame(w.player, boss.getTarget());
        w.command("gamemode creative");
        w.tick(1);
        assertNull(boss.getTarget());
    }

    /** A boss summoned by command, put in the given phase through its save format; the player stands 40 blocks off. */
    private static TowerSkeletonEntity boss(TestWorld w, int phase, boolean shieldUp) {
        w.command("evoboss summon");
        w.command("tp 40.5 1 0.5");
        TowerSkeletonEntity boss = w.all(TowerSkeletonEntity.class).get(0);
        // Phase and ShieldUp are written into the boss's own saved tag and loaded back, so every
        // other field comes from its current save.
        CompoundTag tag = boss.saveWithoutId(new CompoundTag());
        tag.putInt("Phase", phase);
        tag.putBoolean("ShieldUp", shieldUp);
        boss.load(tag);
        return boss;
    }

    private static TowerSkeletonMinionEntity minion(TestWorld w, double x) {
        // The minion stands on the floor top in the boss's row, so its distance to the boss is x -
        // 0.5.
        TowerSkeletonMinionEntity m = EvoBoss.TOWER_SKELETON_MINION.get().create(w.level);
        m.moveTo(x, 1, 0.5, 0, 0);
        w.level.addFreshEntity(m);
        return m;
    }

}
