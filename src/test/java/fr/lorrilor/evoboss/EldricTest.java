/*
 * Exercises the Eldric boss in a TestWorld. Tests cover waking only for a survival player within
 * 32 blocks, the scripted anvil throw and leap, damage filtering with a flashing boss bar, the
 * temporary magma floor left by its landing, the hammer strike while dying, and the leap cone
 * check. Timings come from the rendered log through until and tickAndRender, whose latest text
 * stays in w.last. Positions rely on the boss being summoned at the player's spot, z 0.5 unless
 * the player was moved first.
 */
package fr.lorrilor.evoboss;

import static net.minecraft.world.BossEvent.BossBarColor.RED;
import static net.minecraft.world.BossEvent.BossBarColor.WHITE;
import static org.junit.jupiter.api.Assertions.*;

import fr.lorrilor.evoboss.entity.BossEffectEntity;
import fr.lorrilor.evoboss.entity.EldricEntity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.world.BossEvent.BossBarColor;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class EldricTest {

    @Test
    void summonedEldricWakesForANearbyPlayerThrowsItsAnvilJumpsAndDropsItsTrophy() {
        TestWorld w = new TestWorld();
        assertEquals(1, w.command("evoboss summon_eldric"));
        EldricEntity eldric = w.only(EldricEntity.class);
        // At z 40.5 the player is 40 blocks from the boss, beyond the wake range, so after 20
        // ticks the hit is still refused.
        w.command("tp 0.5 1 40.5");
        w.tick(20);
        assertFalse(w.player.attack(eldric, 50));
        // Ten blocks away is within range, so the fight intro starts.
        w.command("tp 0.5 1 10.5");
        assertTrue(w.until(100, "main: start_fight") > 0);
        // The anvil effect appears 18 ticks after the intro starts, and the leap sound follows 101
        // ticks after the anvil.
        assertEquals(18, w.until(30, () -> w.all(BossEffectEntity.class).stream().anyMatch(e -> e.effectType().equals("eldric_anvil"))));
        assertEquals(101, w.until(110, "evoboss:eldric_leap"));
        // The leap launches it upward at exactly 1.5 blocks per tick.
        assertEquals(1.5, eldric.getDeltaMovement().y, 1e-9);
        // Once awake, a player hit lands.
        assertTrue(w.player.attack(eldric, 50));
        w.player.attack(eldric, 2000);
        assertEquals(1, w.until(1, "main: death"));
        // The trophy drops 79 ticks after the death animation shows, with no item before then.
        assertEquals(-1, w.until(78, "evoboss:eldric#"));
        assertEquals(0, w.all(ItemEntity.class).size());
        w.tick(1);
        assertEquals(EvoBoss.ELDRIC_TROPHY_ITEM.get(), w.only(ItemEntity.class).getItem().getItem());
    }

    @Test
    void prefightRefusesAllDamageAndStandsStillUntilASurvivalPlayerComesWithin32Blocks() {
        TestWorld w = new TestWorld();
        w.command("evoboss summon_eldric");
        EldricEntity eldric = w.only(EldricEntity.class);
        // Each step changes one condition and waits 100 ticks: far away, then creative, then near
        // in creative, spectator and adventure; none may wake it.
        for (String c : new String[] {"tp 0.5 1 40.5", "gamemode creative", "tp 0.5 1 10.5", "gamemode spectator", "gamemode adventure"}) {
            w.command(c);
            w.tick(100);
            assertFalse(eldric.isAwakened(), c);
            // Before waking, both generic and player damage are refused, and the boss stays at z
            // 0.5.
            assertFalse(eldric.hurt(w.level.damageSources().generic(), 500), c);
            assertFalse(eldric.hurt(w.level.damageSources().playerAttack(w.player), 500), c);
            assertEquals(0.5, eldric.getZ());
        }
        w.command("gamemode survival");
        assertTrue(w.until(100, eldric::isAwakened) > 0);
    }

    @Test
    void refusesFireAndExplosionAndFlashesItsBarOnLandedHits() throws Exception {
        TestWorld w = new TestWorld();
        w.command("evoboss summon_eldric");
        EldricEntity eldric = w.only(EldricEntity.class);
        w.command("tp 0.5 1 10.5");
        w.until(100, eldric::isAwakened);
        // 130 more ticks pass after waking before the bar checks.
        w.tick(130);
        // The bar is a private field, read by reflection.
        Field field = EldricEntity.class.getDeclaredField("bar");
        field.setAccessible(true);
        ServerBossEvent bar = (ServerBossEvent) field.get(eldric);
        // Fire and explosion damage are refused and leave the bar red for all nine sampled ticks.
        for (DamageSource source : List.of(w.level.damageSources().onFire(), w.level.damageSources().explosion(w.player, w.player))) {
            assertFalse(eldric.hurt(source, 50), source.toString());
            assertEquals(Collections.nCopies(9, RED), colours(w, bar));
        }
        assertTrue(w.player.attack(eldric, 50));
        // A landed hit flashes the bar in two-tick steps, red-red-white-white, across the nine
        // ticks after it.
        assertEquals(List.of(RED, RED, WHITE, WHITE, RED, RED, WHITE, WHITE, RED), colours(w, bar));
        assertEquals(974, eldric.getHealth());
    }

    @Test
    void landingTurnsTheFloorUnderTheImpactToMagmaFor480Ticks() {
        TestWorld w = new TestWorld();
        // Summoning at z -40.5 with yaw 0 and then stepping to z -18.5 leaves the player 22 blocks
        // in front of the boss.
        w.command("tp 0.5 1 -40.5 0");
        w.command("evoboss summon_eldric");
        w.command("tp 0.5 1 -18.5");
        w.player.getAbilities().invulnerable = true;
        assertTrue(w.until(400, "magma_block") > 0);
        List<BlockPos> magma = new ArrayList<>();
        // Collects every stone-to-magma change printed on the tick that first showed magma.
        Matcher m = Pattern.compile("\\[block] (-?\\d+) (-?\\d+) (-?\\d+): minecraft:stone -> minecraft:magma_block").matcher(w.last);
        while (m.find()) magma.add(new BlockPos(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))));
        // The landing must turn exactly 81 stone blocks to magma.
        assertEquals(81, magma.size());
        w.command("gamemode creative");
        // One magma block is cleared by hand, so the restore must leave a block that is no longer
        // magma alone.
        w.level.setBlock(magma.get(0), Blocks.AIR.defaultBlockState(), 3);
        // The magma lasts 479 more ticks after it appears, all at y 0, and turns back to stone on
        // tick 480.
        w.tick(479);
        assertTrue(magma.stream().skip(1).allMatch(p -> p.getY() == 0 && w.level.getBlockState(p).is(Blocks.MAGMA_BLOCK)));
        w.tick(1);
        assertTrue(magma.stream().skip(1).allMatch(p -> w.level.getBlockState(p).is(Blocks.STONE)));
        assertTrue(w.level.getBlockState(magma.get(0)).is(Blocks.AIR));
    }

    @Test
    void dyingEldricHitsOnceWithItsHammerAndPutsItsMagmaBackWhenItGoes() {
        TestWorld w = new TestWorld();
        w.command("tp 0.5 1 -40.5 0");
        w.command("evoboss summon_eldric");
        w.command("tp 0.5 1 -18.5");
        w.player.getAbilities().invulnerable = true;
        EldricEntity eldric = w.only(EldricEntity.class);
        assertTrue(w.until(400, "magma_block") > 0);
        // A 5000-point hit kills the boss after its landing laid the magma.
        w.player.attack(eldric, 5000);
        w.tick(34);
        Vec3 forward = eldric.getLookAngle().multiply(1, 0, 1).normalize();
        // w.pin is set to the point 3.6 blocks ahead of the boss along its horizontal facing, 34
        // ticks into its death.
        w.pin = eldric.position().add(forward.scale(3.6));
        w.tickAndRender();
        assertTrue(w.last.contains("evoboss:eldric_leap"));
        // The strike throws the player at a horizontal speed of exactly 12 blocks per tick.
        assertEquals(12.0, w.player.getDeltaMovement().multiply(1, 0, 1).length(), 1e-6);
        assertTrue(w.until(60, "(killed)") > 0);
        // All 81 magma blocks revert when the boss is removed, well before their 480-tick time.
        assertEquals(81, w.last.lines().filter(l -> l.endsWith("minecraft:magma_block -> minecraft:stone")).count());
    }

    @Test
    void aTargetOutsideTheLeapConeLeavesTheLeapReady() {
        TestWorld w = new TestWorld();
        w.command("evoboss summon_eldric");
        EldricEntity eldric = w.only(EldricEntity.class);
        w.command("tp 0.5 1 10.5");
        w.player.getAbilities().invulnerable = true;
        w.until(10, eldric::isAwakened);
        w.tick(119);
        // The first skill check after the intro comes at tick 130: the boss faces away for it.
        assertTrue(w.until(40, () -> {
            w.player.moveTo(eldric.getX(), 1, eldric.getZ() + 16, 0, 0);
            // Turning the boss to yaw 180 at its tick 129 puts the player, held 16 blocks along
            // +z, behind it for the skill check at tick 130; the leap must still come within 40
            // ticks.
            if (eldric.tickCount == 129) eldric.setYRot(180);
            return w.last.contains("main: leap");
        }) > 0);
    }

    /**
     * Samples the bar colour once per tick for nine ticks.
     */
    private List<BossBarColor> colours(TestWorld w, ServerBossEvent bar) {
        List<BossBarColor> colours = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            w.tick(1);
            colours.add(bar.getColor());
        }
        return colours;
    }

}
