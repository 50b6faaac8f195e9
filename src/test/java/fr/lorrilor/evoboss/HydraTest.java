/*
 * Checks the Hydra boss in a TestWorld. It must spot and roar at a survival player in range, take
 * hits with a hit sound only when damage lands, drop its head trophy on schedule, and pick its
 * attacks by the player's distance. Animation names and sounds are matched in the rendered log
 * that until and tickAndRender return.
 */
package fr.lorrilor.evoboss;

import static org.junit.jupiter.api.Assertions.*;

import fr.lorrilor.evoboss.entity.HydraEntity;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class HydraTest {

    @Test
    void summonedHydraSpotsThePlayerTakesHitsAndDropsItsHead() {
        TestWorld w = new TestWorld();
        assertEquals(1, w.command("evoboss summon_hydra"));
        HydraEntity hydra = w.only(HydraEntity.class);
        w.command("tp 0.5 1 12.5");
        // Spotting shows as the spot_player animation within 200 ticks, with the roar in the same
        // tick's output.
        assertTrue(w.until(200, "hydra_main: animation.hydra.spot_player") > 0);
        assertTrue(w.last.contains("evoboss:hydra_roar"));
        // printed captures the hit sound played by the attack 24 command.
        assertTrue(TestWorld.printed(() -> assertEquals(1, w.command("attack 24"))).contains("evoboss:hydra_hit"));
        assertEquals(1000, hydra.getHealth());
        w.player.attack(hydra, 2000);
        assertEquals(1, w.until(1, "hydra_main: animation.hydra.death"));
        // The head trophy drops on the 99th tick after the death animation starts; the hydra
        // itself is removed 5 ticks later.
        assertEquals(-1, w.until(98, "evoboss:hydra#"));
        assertEquals(0, w.dropped(EvoBoss.HYDRA_TROPHY_HEAD_ITEM.get()));
        w.tick(1);
        assertEquals(1, w.dropped(EvoBoss.HYDRA_TROPHY_HEAD_ITEM.get()));
        w.tick(4);
        assertFalse(hydra.isRemoved());
        w.tick(1);
        assertTrue(hydra.isRemoved());
    }

    @Test
    void spotsOnlyASurvivalPlayerInRange() {
        TestWorld w = new TestWorld();
        w.command("evoboss summon_hydra");
        // Far at z 60, then creative, then near at z 10 in spectator and adventure: the hydra must
        // not spot the player in any of these within 200 ticks.
        for (String c : new String[] {"tp 0.5 1 60", "gamemode creative", "tp 0.5 1 10", "gamemode spectator", "gamemode adventure"}) {
            w.command(c);
            assertEquals(-1, w.until(200, "spot_player"), c);
        }
        w.command("gamemode survival");
        assertTrue(w.until(200, "hydra_main: animation.hydra.spot_player") > 0);
        assertTrue(w.last.contains("evoboss:hydra_roar"));
    }

    @Test
    void choosesItsAttacksByDistance() {
        for (int d : new int[] {5, 20}) {
            TestWorld w = new TestWorld();
            w.command("evoboss summon_hydra");
            HydraEntity hydra = w.only(HydraEntity.class);
            w.player.getAbilities().invulnerable = true;
            // Under 8 blocks the melee set is expected, otherwise only leap and flamethrower.
            Set<String> expected = d < 8 ? Set.of("tail", "stomp", "bite", "flamethrower") : Set.of("leap", "flamethrower");
            Set<String> seen = new HashSet<>();
            // Runs until at least 15 attacks are logged and every expected one has been seen,
            // capped at 8000 ticks; any attack outside the expected set makes the equality fail.
            for (int t = 0, attacks = 0; t < 8000 && (attacks < 15 || !seen.containsAll(expected)); t++) {
                // Each tick the player is held d blocks from the hydra along z, on the side toward
                // z 0.
                w.player.moveTo(hydra.getX(), 1, hydra.getZ() + (hydra.getZ() < 0 ? d : -d), 0, 0);
                Matcher m = Pattern.compile("hydra\\.(tail|stomp|leap|head_\\d_(bite|flamethrower))").matcher(w.tickAndRender());
                // Head attacks reduce to bite or flamethrower through group 2; tail, stomp and
                // leap come from group 1.
                for (; m.find(); attacks++) seen.add(m.group(2) != null ? m.group(2) : m.group(1));
            }
            assertEquals(expected, seen, "at " + d + " blocks");
        }
    }

    @Test
    void hitSoundPlaysOnlyWhenTheDamageLands() {
        TestWorld w = new TestWorld();
        w.command("evoboss summon_hydra");
        HydraEntity hydra = w.only(HydraEntity.class);
        // Refused fire damage must not print the hit sound.
        assertFalse(TestWorld.printed(() -> assertFalse(hydra.hurt(w.level.damageSources().onFire(), 50))).contains("hydra_hit"));
    }

}
