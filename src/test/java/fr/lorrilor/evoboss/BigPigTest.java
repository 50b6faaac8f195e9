/*
 * Drives the Big Pig boss through a TestWorld, checking spawn-egg placement, the survival-only
 * battle start, damage, the death timeline with its trophy drop and the one-time phase-two switch.
 * until returns how many ticks passed before a text appeared in the rendered log, or -1 if it
 * never did within the limit. The gaps helper turns that log into idle times between attacks and
 * appends every tick's text to the shared log, so a test can search it afterwards.
 */
package fr.lorrilor.evoboss;

import static org.junit.jupiter.api.Assertions.*;

import fr.lorrilor.evoboss.entity.BigPigEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class BigPigTest {
    private final StringBuilder log = new StringBuilder();

    @Test
    void eggSpawnedBigPigStartsTheBattleTakesHitsAndDropsItsTrophy() {
        TestWorld w = new TestWorld();
        w.command("give evoboss:big_pig_spawn_egg");
        assertEquals(1, w.command("use 0 0 8 up"));
        BigPigEntity pig = w.only(BigPigEntity.class);
        // The battle animation must begin within 100 ticks of the spawn.
        assertTrue(w.until(100, "main: start_battle") > 0);
        assertEquals(1, w.command("attack 24"));
        assertEquals(1000, pig.getHealth());
        w.player.attack(pig, 2000);
        // The death animation shows on the very tick after the lethal hit.
        assertEquals(1, w.until(1, "main: death"));
        // Nothing matching evoboss:big_pig# appears and no item exists for 98 ticks; the trophy
        // drops on the tick after.
        assertEquals(-1, w.until(98, "evoboss:big_pig#"));
        assertEquals(0, w.all(ItemEntity.class).size());
        w.tick(1);
        assertEquals(EvoBoss.BIG_PIG_TROPHY_ITEM.get(), w.only(ItemEntity.class).getItem().getItem());
        // The pig lingers 9 more ticks and is removed on the 10th after the trophy drops.
        w.tick(9);
        assertFalse(pig.isRemoved());
        w.tick(1);
        assertTrue(pig.isRemoved());
    }

    @Test
    void startsTheBattleOnlyForASurvivalTarget() {
        TestWorld w = new TestWorld();
        w.command("give evoboss:big_pig_spawn_egg");
        w.command("use 0 0 8 up");
        for (String mode : new String[] {"creative", "spectator", "adventure"}) {
            w.command("gamemode " + mode);
            // Each non-survival mode must keep the battle from starting for 200 ticks.
            assertEquals(-1, w.until(200, "start_battle"), mode);
        }
        w.command("gamemode survival");
        assertTrue(w.until(200, "main: start_battle") > 0);
    }

    @Test
    void phaseTwoComesOnceAtHalfHealthAndShortensTheCooldowns() {
        TestWorld w = new TestWorld();
        w.command("give evoboss:big_pig_spawn_egg");
        w.command("use 0 0 8 up");
        BigPigEntity pig = w.only(BigPigEntity.class);
        w.player.getAbilities().invulnerable = true;
        assertTrue(w.until(100, "main: start_battle") > 0);
        // Four phase-one gaps, each 46 to 80 ticks of idling between attacks.
        for (int gap : gaps(w, g -> g.size() == 4)) assertTrue(gap >= 46 && gap <= 80, "phase one gap " + gap);
        // 511 damage stays one point short of the phase change, so no phase animation appears for
        // 20 ticks; the next single point triggers it at once.
        w.player.attack(pig, 511);
        assertEquals(-1, w.until(20, "main: phase"));
        w.player.attack(pig, 1);
        assertTrue(w.until(1, "main: phase") > 0);
        w.tick(75);
        w.player.attack(pig, 10);
        // from marks where later log text begins, so the final check searches only the phase-two
        // period for a repeated phase change.
        int from = log.length();
        // Collecting stops once some gap is under 46, the phase-one minimum, which shows the
        // cooldowns got shorter; every gap must still lie in 29..63.
        for (int gap : gaps(w, g -> g.stream().anyMatch(x -> x < 46))) assertTrue(gap >= 29 && gap <= 63, "phase two gap " + gap);
        assertEquals(-1, log.indexOf("main: phase", from));
    }

    /** Ticks from the end of each attack to the start of the next, until there are enough. */
    private List<Integer> gaps(TestWorld w, Predicate<List<Integer>> enough) {
        List<Integer> gaps = new ArrayList<>();
        // -2 means no attack seen yet, -1 an attack is running, and otherwise the tick movement
        // resumed; an attack at t=10, idle at t=30 and the next attack at t=90 give a gap of 60.
        int end = -2;
        for (int t = 0; t < 4000 && !enough.test(gaps); t++) {
            // Resetting position and velocity every tick holds the player at 0.5 1 0.5 whatever
            // happened the tick before.
            w.player.moveTo(0.5, 1, 0.5, 0, 0);
            w.player.setDeltaMovement(Vec3.ZERO);
            Matcher m = Pattern.compile("main: (\\w+)").matcher(w.tickAndRender());
            log.append(w.last);
            while (m.find()) {
                if (m.group(1).matches("idle|walk|run")) {
                    // Only the first movement animation after an attack records its end tick.
                    if (end == -1) end = t;
                } else if (m.group(1).matches("melee\\d|shutter|eq_start|hook_throw|spinner_attack|magma_start")) {
                    // The first attack, seen while end is -2, adds no gap.
                    if (end >= 0) gaps.add(t - end);
                    end = -1;
                }
            }
        }
        // Fails with the gaps gathered so far if 4000 ticks were not enough.
        assertTrue(enough.test(gaps), gaps.toString());
        return gaps;
    }

}
