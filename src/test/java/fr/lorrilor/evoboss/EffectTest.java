/*
 * Checks the lifetime and motion of boss effect entities. Eldric's thrown anvil must land, bounce,
 * play its impact sound once and be removed at 120 ticks. Effects built by hand are removed
 * exactly at the lifetime passed to configure, and a still one keeps its spawn position.
 */
package fr.lorrilor.evoboss;

import static org.junit.jupiter.api.Assertions.*;

import fr.lorrilor.evoboss.entity.*;

import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class EffectTest {
    @Test
    void eldricsThrownAnvilBouncesSoundsOnceAndGoesAtItsLife() {
        TestWorld world = new TestWorld();
        world.command("evoboss summon_eldric");
        world.command("tp 0.5 1 12.5");
        BossEffectEntity anvil = null;
        // Ticks up to 200 times until an eldric_anvil effect exists.
        for (int i = 0; i < 200 && anvil == null; i++) {
            world.tick(1);
            anvil = world.all(BossEffectEntity.class).stream()
                    .filter(e -> e.effectType().equals("eldric_anvil")).findFirst().orElse(null);
        }
        assertNotNull(anvil, "Eldric's intro throws its anvil");
        BossEffectEntity thrown = anvil;
        double start = anvil.getY();
        // NaN until the first grounded tick; any comparison with NaN is false, so rose can only
        // turn true for a rise above a height where the anvil touched ground.
        double[] landedAt = {Double.NaN};
        boolean[] rose = {false};
        // printed captures the output of the ticks inside, so the sound lines can be counted.
        String printed = TestWorld.printed(() -> {
            while (!thrown.isRemoved() && thrown.tickCount < 300) {
                world.tick(1);
                if (thrown.onGround()) landedAt[0] = thrown.getY();
                else if (thrown.getY() > landedAt[0]) rose[0] = true;
            }
        });
        assertEquals(1.0, landedAt[0], 1e-6, "lands on the floor below its start at " + start);
        assertTrue(rose[0], "bounces back up");
        // Splitting with limit -1 keeps trailing pieces, so the number of pieces minus one is the
        // exact number of times the sound occurs.
        assertEquals(1, printed.split("\\[sound\\] evoboss:eldric_scrapmetal_impact ", -1).length - 1);
        assertTrue(anvil.isRemoved());
        assertEquals(120, anvil.tickCount);
    }

    @Test
    void effectsGoAtTheirLifeAndStillOnesStayPut() {
        TestWorld world = new TestWorld();
        BossEffectEntity slash = EvoBoss.BOSS_EFFECT.get().create(world.level);
        slash.configure("slash", 30, new Vec3(0.4, -0.5, 0.0), false, false);
        IgnevarEffectEntity lava = EvoBoss.IGNEVAR_EFFECT.get().create(world.level);
        lava.configure("lava_fx", 12);
        slash.moveTo(3.5, 4.0, 3.5, 0.0F, 0.0F);
        lava.moveTo(3.5, 4.0, 3.5, 0.0F, 0.0F);
        world.level.addFreshEntity(slash);
        world.level.addFreshEntity(lava);
        // Lava configured for 12 ticks is still there after 11 and gone on the 12th; the slash,
        // configured for 30, is gone on the 30th.
        world.tick(11);
        assertFalse(lava.isRemoved());
        world.tick(1);
        assertTrue(lava.isRemoved());
        world.tick(17);
        assertFalse(slash.isRemoved());
        // Despite the vector given to configure, the slash's coordinates stay exactly where moveTo
        // put it.
        assertEquals("3.5 4.0 3.5", slash.getX() + " " + slash.getY() + " " + slash.getZ());
        world.tick(1);
        assertTrue(slash.isRemoved());
    }
}
