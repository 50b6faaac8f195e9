/*
 * Drives an Ignevar boss through a test world tick by tick and checks its timings: intro immunity
 * and roar, the flinch after a hit, the flight countdown and flight chain, delayed meteor strikes,
 * and death loot. Each test builds a fresh TestWorld and gets a boss either by command or through
 * loaded. It then advances ticks and asserts on the rendered animation in w.last, on events
 * counted by w.until, or on counters read back from the boss's saved tag. loaded zeroes the intro
 * and cooldowns so that the later tests skip the 120-tick intro.
 */
package fr.lorrilor.evoboss;

import static org.junit.jupiter.api.Assertions.*;

import fr.lorrilor.evoboss.entity.IgnevarEffectEntity;
import fr.lorrilor.evoboss.entity.IgnevarEntity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class IgnevarTest {

    @Test
    void summonedIgnevarIsImmuneThroughItsIntroThenFightsAndDropsItsLoot() {
        TestWorld w = new TestWorld();
        assertEquals(1, w.command("evoboss summon_ignevar"));
        IgnevarEntity ignevar = w.only(IgnevarEntity.class);
        w.command("tp 0.5 1 10.5");
        // After 119 ticks the intro still runs, so the 30-damage hit is refused; one more tick
        // ends it and the same hit lands, which pins the intro at 120 ticks.
        w.tick(119);
        assertFalse(w.player.attack(ignevar, 30));
        w.tick(1);
        assertTrue(w.player.attack(ignevar, 30));
        // A 2000-damage hit kills it; no loot exists 94 ticks later, loot appears on the 95th, and
        // the body is removed on the 110th tick after the blow.
        w.player.attack(ignevar, 2000);
        w.tick(94);
        assertEquals(0, w.all(ItemEntity.class).size());
        w.tick(1);
        // Bounds are inclusive: 2 to 4 ingots and 8 to 16 dragon breath, but exactly one heart and
        // one trophy head.
        assertTrue(w.dropped(Items.NETHERITE_INGOT) >= 2 && w.dropped(Items.NETHERITE_INGOT) <= 4);
        assertTrue(w.dropped(Items.DRAGON_BREATH) >= 8 && w.dropped(Items.DRAGON_BREATH) <= 16);
        assertEquals(1, w.dropped(Items.HEART_OF_THE_SEA));
        assertEquals(1, w.dropped(EvoBoss.IGNEVAR_TROPHY_HEAD_ITEM.get()));
        w.tick(14);
        assertFalse(ignevar.isRemoved());
        w.tick(1);
        assertTrue(ignevar.isRemoved());
    }

    @Test
    void introRoarsAtTick20AndSlamsTheGroundAt50WithItsAiOff() {
        TestWorld w = new TestWorld();
        w.command("evoboss summon_ignevar");
        IgnevarEntity ignevar = w.only(IgnevarEntity.class);
        w.command("tp 0.5 1 8.5");
        // The second count starts where the first stopped, so the roar comes at tick 20 and the 8
        // damage to the player 8 blocks away comes at 20 + 30 = tick 50.
        assertEquals(20, w.until(120, "evoboss:ignevar_roar"));
        assertEquals(30, w.until(120, "Player lost 8.0 health"));
        assertEquals(1, w.all(IgnevarEffectEntity.class).stream().filter(e -> e.effectType().equals("groundbreak")).count());
        // Ticks 51 to 119 keep the AI off with no target; it turns on at tick 120, the end of the
        // intro.
        w.tick(69);
        assertTrue(ignevar.isNoAi());
        assertNull(ignevar.getTarget());
        w.tick(1);
        assertFalse(ignevar.isNoAi());
    }

    @Test
    void flinchBetweenAttacksEndsAfterItsTwelveTicks() {
        TestWorld w = new TestWorld();
        w.command("evoboss summon_ignevar");
        IgnevarEntity ignevar = w.only(IgnevarEntity.class);
        w.command("gamemode creative");
        w.tick(120);
        // Hits of 1 damage, each followed by a rendered tick, go on until the main controller
        // shows a damage_ animation or 200 tries pass.
        for (int i = 0; i < 200 && !w.last.contains("main: damage_"); i++) {
            w.player.attack(ignevar, 1);
            w.tickAndRender();
        }
        assertTrue(w.last.contains("main: damage_"));
        // Counting the render that first showed the flinch, 11 more ticks reach idle, which makes
        // twelve ticks in all.
        assertEquals(11, w.until(20, "main: idle"));
    }

    @Test
    void flightCountdownRunsOnlyBetweenAttacksWithALiveTarget() {
        TestWorld w = new TestWorld();
        w.command("evoboss summon_ignevar");
        IgnevarEntity ignevar = w.only(IgnevarEntity.class);
        w.command("gamemode creative");
        w.command("tp 0.5 1 10.5");
        // A creative player is not targeted, so 200 ticks in (80 past the intro) the countdown
        // still sits at its starting 300.
        w.tick(200);
        assertEquals(300, flightCooldown(ignevar));
        w.command("gamemode survival");
        w.player.getAbilities().invulnerable = true;
        // Back in survival but unhurtable, the player becomes the target; by the tick that is
        // seen, the countdown has taken exactly one step.
        assertTrue(w.until(200, () -> ignevar.getTarget() != null) > 0);
        assertEquals(299, flightCooldown(ignevar));
        // 80 ticks lower it by 80 to 219, and it stays at 219 across the next 60, the pause the
        // test name ties to attacks.
        w.tick(80);
        assertEquals(219, flightCooldown(ignevar));
        w.tick(60);
        assertEquals(219, flightCooldown(ignevar));
    }

    @Test
    void flightCycleTakesOffRainsMeteorsDivesAndLands() {
        TestWorld w = new TestWorld();
        IgnevarEntity ignevar = loaded(w);
        w.player.getAbilities().invulnerable = true;
        w.command("tp 0.5 1 40.5");
        // The player first stands 40 blocks away until a fire breath starts, then w.pin is set to
        // the point 10 blocks from the boss.
        assertTrue(w.until(100, "main: firebreath") > 0);
        w.pin = new Vec3(0.5, 1, 10.5);
        assertTrue(w.until(300, "main: take_flight") > 0);
        // Each count restarts from the previous event: take-off lasts 90 ticks, hovering 200, the
        // dive 80, and landing 18 until the flying phase ends.
        assertEquals(90, w.until(100, "main: idle_flight"));
        assertTrue(ignevar.isFlyingPhase() && ignevar.getY() > 10);
        assertEquals(200, w.until(250, "main: dive_flight"));
        assertEquals(80, w.until(100, "main: land_flight"));
        assertEquals(18, w.until(100, () -> !ignevar.isFlyingPhase()));
        // A never-true condition simply runs 47 ticks; the countdown then reads 420, and 10 more
        // ticks bring it to 410, one step per tick.
        w.until(47, () -> false);
        assertEquals(420, flightCooldown(ignevar));
        w.until(10, () -> false);
        assertEquals(410, flightCooldown(ignevar));
    }

    @Test
    void meteorsStrike28TicksAfterTheirTelegraphUnlessTheBossIsGone() {
        TestWorld w = new TestWorld();
        IgnevarEntity ignevar = loaded(w);
        assertTrue(w.until(200, () -> !w.all(IgnevarEffectEntity.class).isEmpty()) > 0);
        IgnevarEffectEntity telegraph = w.all(IgnevarEffectEntity.class).get(0);
        assertEquals("meteor_telegraph", telegraph.effectType());
        // Standing on the telegraph puts the player under the coming strike.
        w.player.moveTo(telegraph.getX(), 1, telegraph.getZ(), 0, 0);
        // The strike sound comes 28 ticks after the telegraph appeared, and the explosion costs
        // the player 18 health.
        assertEquals(28, w.until(40, "evoboss:ignevar_fire_spell"));
        assertTrue(w.last.contains("Player lost 18.0 health (explosion)"));
        ignevar.discard();
        // Once the boss is discarded, no further fire spell sounds within 40 ticks, and until
        // reports -1.
        assertEquals(-1, w.until(40, "fire_spell"));
    }

    /** An Ignevar past its intro with no cooldowns left, and the player 10 blocks from it. */
    static IgnevarEntity loaded(TestWorld w) {
        w.command("tp 0.5 1 10.5");
        // Only the listed keys are set, so load fills every other field with its default before
        // the entity is added.
        CompoundTag tag = new CompoundTag();
        tag.putDouble("Y", 1);
        tag.putInt("IntroTicks", 0);
        tag.putInt("Cooldown", 0);
        tag.putInt("FlightCycleCooldown", 0);
        IgnevarEntity ignevar = EvoBoss.IGNEVAR.get().create(w.level);
        ignevar.load(tag);
        w.level.addFreshEntity(ignevar);
        return ignevar;
    }

    private static int flightCooldown(IgnevarEntity ignevar) {
        // Reads the countdown from a fresh save of the boss under the key FlightCycleCooldown.
        return ignevar.saveWithoutId(new CompoundTag()).getInt("FlightCycleCooldown");
    }

}
