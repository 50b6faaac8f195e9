package fr.lorrilor.evoboss;

import static org.junit.jupiter.api.Assertions.*;

import fr.lorrilor.evoboss.entity.HydraEntity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.main.Main;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;

import org.junit.jupiter.api.Test;

class HydraTest {
    private String last = "";

    @Test
    void summonedHydraSpotsThePlayerTakesHitsAndDropsItsHead() {
        TestWorld w = new TestWorld();
        assertEquals(1, w.command("evoboss summon_hydra"));
        HydraEntity hydra = w.only(HydraEntity.class);
        w.command("tp 0.5 1 12.5");
        assertTrue(until(w, 200, "hydra_main: animation.hydra.spot_player") > 0);
        assertTrue(last.contains("evoboss:hydra_roar"));
        assertTrue(out(() -> assertEquals(1, w.command("attack 24"))).contains("evoboss:hydra_hit"));
        assertEquals(1000, hydra.getHealth());
        w.player.attack(hydra, 2000);
        w.tick(99);
        assertEquals(0, count(w, EvoBoss.HYDRA_TROPHY_HEAD_ITEM.get()));
        w.tick(1);
        assertEquals(1, count(w, EvoBoss.HYDRA_TROPHY_HEAD_ITEM.get()));
        w.tick(4);
        assertFalse(hydra.isRemoved());
        w.tick(1);
        assertTrue(hydra.isRemoved());
    }

    @Test
    void spotsOnlyASurvivalPlayerInRange() {
        TestWorld w = new TestWorld();
        w.command("evoboss summon_hydra");
        for (String c : new String[] {"tp 0.5 1 60", "gamemode creative", "tp 0.5 1 10", "gamemode spectator", "gamemode adventure"}) {
            w.command(c);
            assertEquals(-1, until(w, 200, "spot_player"), c);
        }
        w.command("gamemode survival");
        assertTrue(until(w, 200, "hydra_main: animation.hydra.spot_player") > 0);
        assertTrue(last.contains("evoboss:hydra_roar"));
    }

    @Test
    void choosesItsAttacksByDistance() {
        for (int d : new int[] {5, 20}) {
            TestWorld w = new TestWorld();
            w.command("evoboss summon_hydra");
            HydraEntity hydra = w.only(HydraEntity.class);
            w.player.getAbilities().invulnerable = true;
            Set<String> expected = d < 8 ? Set.of("tail", "stomp", "bite", "flamethrower") : Set.of("leap", "flamethrower");
            Set<String> seen = new HashSet<>();
            for (int t = 0, attacks = 0; t < 8000 && (attacks < 15 || !seen.containsAll(expected)); t++) {
                w.player.moveTo(hydra.getX(), 1, hydra.getZ() + (hydra.getZ() < 0 ? d : -d), 0, 0);
                Matcher m = Pattern.compile("hydra\\.(tail|stomp|leap|head_\\d_(bite|flamethrower))").matcher(tick(w));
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
        assertFalse(out(() -> assertFalse(hydra.hurt(w.level.damageSources().onFire(), 50))).contains("hydra_hit"));
        hydra.setInvulnerable(true);
        assertFalse(out(() -> assertFalse(w.player.attack(hydra, 50))).contains("hydra_hit"));
        hydra.setInvulnerable(false);
        assertTrue(out(() -> assertTrue(w.player.attack(hydra, 50))).contains("hydra_hit"));
        w.player.attack(hydra, 2000);
        assertFalse(out(() -> assertFalse(w.player.attack(hydra, 50))).contains("hydra_hit"));
        assertEquals(0, hydra.getHealth());
    }

    private static int count(TestWorld w, Item item) {
        return w.all(ItemEntity.class).stream().filter(i -> i.getItem().getItem() == item).mapToInt(i -> i.getItem().getCount()).sum();
    }

    private static String out(Runnable r) {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            r.run();
        } finally {
            System.setOut(old);
        }
        return buf.toString();
    }

    private String tick(TestWorld w) {
        return last = out(() -> { w.tick(1); Main.renderAll(w.level); });
    }

    private int until(TestWorld w, int max, String text) {
        return until(w, max, () -> last.contains(text));
    }

    private int until(TestWorld w, int max, BooleanSupplier done) {
        for (int t = 1; t <= max; t++) {
            tick(w);
            if (done.getAsBoolean()) return t;
        }
        return -1;
    }
}
