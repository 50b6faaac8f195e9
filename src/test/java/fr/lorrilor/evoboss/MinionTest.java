/*
 * Tests the tower skeleton's minions: how a summon hole brings one out and closes, whom a minion
 * targets and hits back, and that the boss's area attacks spare minions and other tower skeletons.
 * boss summons a tower skeleton by command and forces phase 3 by reloading its saved tag. minion
 * creates a minion at a given spot and adds it to the world.
 */
package fr.lorrilor.evoboss;

import static org.junit.jupiter.api.Assertions.*;

import fr.lorrilor.evoboss.entity.SummonHoleEntity;
import fr.lorrilor.evoboss.entity.TowerSkeletonEntity;
import fr.lorrilor.evoboss.entity.TowerSkeletonMinionEntity;

import java.util.List;

import net.minecraft.nbt.CompoundTag;

import org.junit.jupiter.api.Test;

class MinionTest {
    @Test
    void summonHoleBringsOutOneMinionAtItsPlaceAndFacingThenCloses() {
        TestWorld w = new TestWorld();
        SummonHoleEntity hole = EvoBoss.SUMMON_HOLE.get().create(w.level);
        hole.moveTo(8.5, 1, 3.5, 90, 0);
        w.level.addFreshEntity(hole);
        // The minion appears on tick 30 at the hole's exact spot and yaw 90; the hole closes on
        // tick 60, leaving one minion.
        w.tick(29);
        assertTrue(w.all(TowerSkeletonMinionEntity.class).isEmpty());
        w.tick(1);
        TowerSkeletonMinionEntity minion = w.only(TowerSkeletonMinionEntity.class);
        assertEquals(0, minion.position().distanceTo(hole.position()));
        assertEquals(90, minion.getYRot());
        w.tick(29);
        assertFalse(hole.isRemoved());
        w.tick(1);
        assertTrue(hole.isRemoved());
        assertEquals(1, w.all(TowerSkeletonMinionEntity.class).size());
    }

    @Test
    void minionFightsSurvivalPlayersOnlyAndStrikesBack() {
        TestWorld w = new TestWorld();
        w.command("gamemode creative");
        TowerSkeletonMinionEntity minion = minion(w, 4.5, 0.5);
        // In creative mode, neither a hit from the player nor a direct setTarget leaves the minion
        // with a target.
        w.player.attack(minion, 1);
        w.tick(60);
        minion.setTarget(w.player);
        assertNull(minion.getTarget());
        w.command("gamemode survival");
        // Back in survival, ticks run until the player's full 20 health drops; the one hit taken
        // costs 8, leaving 12.
        for (int i = 0; i < 300 && w.player.getHealth() == 20; i++) w.tick(1);
        assertSame(w.player, minion.getTarget());
        assertEquals(12, w.player.getHealth());
        TowerSkeletonMinionEntity other = minion(w, 4.5, 6.5);
        other.setNoAi(true);
        // Damage credited to the second minion, whose AI is off, makes it the target, and it loses
        // the same 8 of its 40 health.
        minion.hurt(w.level.damageSources().mobAttack(other), 1);
        for (int i = 0; i < 300 && other.getHealth() == 40; i++) w.tick(1);
        assertSame(other, minion.getTarget());
        assertEquals(32, other.getHealth());
    }

    @Test
    void areaAttacksSpareMinionsAndOtherTowerSkeletons() {
        TestWorld w = new TestWorld();
        TowerSkeletonEntity boss = boss(w, 0.5, true), other = boss(w, -3.5, false);
        TowerSkeletonMinionEntity minion = minion(w, 0.5, 3.5);
        minion.setNoAi(true);
        boolean landed = false;
        // For up to 4000 ticks the player is healed and put 3 blocks from the active boss each
        // tick, until damage lands during a stomp or scream.
        for (int i = 0; i < 4000 && !landed; i++) {
            w.player.setHealth(20);
            w.player.moveTo(3.5, 1, 0.5, 0, 0);
            w.tick(1);
            landed = w.player.getHealth() < 20 && (boss.isPlayingAnimation("stomp") || boss.isPlayingAnimation("scream"));
        }
        assertTrue(landed);
        // The minion keeps its full 40 and the inactive skeleton its 1024, although both stand
        // within 4 blocks of the boss.
        assertEquals(40, minion.getHealth());
        assertEquals(1024, other.getHealth());
    }

    /** A phase-3 Tower Skeleton summoned by command at (x, 1, 0.5), its AI on or off. */
    private static TowerSkeletonEntity boss(TestWorld w, double x, boolean ai) {
        w.command("tp " + x + " 1 0.5");
        w.command("evoboss summon");
        List<TowerSkeletonEntity> all = w.all(TowerSkeletonEntity.class);
        // The last entry is taken as the one just summoned, since a boss made by an earlier call
        // is still listed.
        TowerSkeletonEntity boss = all.get(all.size() - 1);
        // Round-tripping the saved tag changes only Phase and leaves the rest of the state as it
        // was.
        CompoundTag tag = boss.saveWithoutId(new CompoundTag());
        tag.putInt("Phase", 3);
        boss.load(tag);
        boss.setNoAi(!ai);
        return boss;
    }

    private static TowerSkeletonMinionEntity minion(TestWorld w, double x, double z) {
        TowerSkeletonMinionEntity m = EvoBoss.TOWER_SKELETON_MINION.get().create(w.level);
        m.moveTo(x, 1, z, 0, 0);
        w.level.addFreshEntity(m);
        return m;
    }
}
