/*
 * Renders every mod entity and trophy item through the test client. It checks that models,
 * textures and animations come from shipped files, and that animations and bone visibility follow
 * the bosses' state. render draws an entity once and asserts that every stage of each controller's
 * current animation is among the names the model loads. playing reads the main controller's first
 * stage, and assertHidden checks bone visibility on the renderer's processor. The FX tables map an
 * effect type to the file stem its model must choose.
 */
package fr.lorrilor.evoboss;

import static org.junit.jupiter.api.Assertions.*;

import fr.lorrilor.evoboss.entity.*;
import fr.lorrilor.evoboss.item.PlaceableTrophyItem;

import java.util.*;

import net.minecraft.client.main.Main;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

import org.junit.jupiter.api.Test;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.GeoItemRenderer;

@SuppressWarnings({"unchecked", "rawtypes"})
class RenderTest {
    // Each row is an effect type, then the expected file stem; a one-element row expects the type
    // itself as the stem, and unknown falls back to the slash files.
    private static final String[][] BOSS_FX = {{"slash", "tower_skeleton_slash_fx"},
            {"shield_break", "tower_skeleton_shield_break"}, {"eldric_lava_spike"}, {"eldric_slam_fx"},
            {"eldric_megahit_fx"}, {"eldric_scrapmetal"}, {"eldric_anvil"}, {"unknown", "tower_skeleton_slash_fx"}};
    // Same layout for the Ignevar effect, whose files sit under ignevar/ and whose unknown
    // fallback is groundbreak.
    private static final String[][] IGNEVAR_FX = {{"meteor_telegraph", "ignevar_meteor_telegraph"},
            {"ground_fx", "ork_nil_ground_fx"}, {"lava_fx", "ignevar_lava_fx"},
            {"groundexplosion", "ignevar_groundexplosion"}, {"groundbreak", "ignevar_groundbreak"},
            {"unknown", "ignevar_groundbreak"}};
    // Bones hidden while asleep and awake, shown in the soul phase, and hidden again at death.
    private static final String[] SOUL_PARTS = {"sword_shard_1", "sword_shard_2", "sword_shard_3", "shard_souls_1",
            "shard_souls_2", "shard_souls_3", "hand_souls", "hand_souls_2", "hand_souls_3"};

    private static GeoEntityRenderer render(Entity entity) {
        GeoEntityRenderer renderer = (GeoEntityRenderer) Main.rendererFor(entity.getType());
        renderer.render(entity, 1.0F);
        // The returned set is taken as the animation names available to this entity, and every
        // playing stage must be among them.
        Set<String> shipped = renderer.getGeoModel().loadForRender((GeoAnimatable) entity);
        for (AnimationController<?> controller : controllers(entity).values()) {
            // Controllers with nothing playing are skipped.
            if (controller.getCurrentRawAnimation() == null) continue;
            for (RawAnimation.Stage stage : controller.getCurrentRawAnimation().getAnimationStages()) {
                assertTrue(shipped.contains(stage.animationName()), entity + " plays " + stage.animationName());
            }
        }
        return renderer;
    }

    private static Map<String, AnimationController<?>> controllers(Entity entity) {
        // Controllers are found by the entity's id in its animatable cache; the raw cast lets
        // callers index them by name.
        return (Map) ((GeoEntity) entity).getAnimatableInstanceCache().getManagerForId(entity.getId())
                .getAnimationControllers();
    }

    private static String playing(Entity entity) {
        // Needs a current animation on main; callers use it only after a render has set one.
        return controllers(entity).get("main").getCurrentRawAnimation().getAnimationStages().get(0).animationName();
    }

    private static void assertHidden(GeoEntityRenderer renderer, boolean hidden, String... bones) {
        for (String bone : bones) {
            assertEquals(hidden, renderer.getGeoModel().getAnimationProcessor().getBone(bone).isHidden(), bone);
        }
    }

    private static String files(GeoModel model, Object animatable) {
        // Joins the model, texture and animation paths with spaces, the form both file assertions
        // compare.
        GeoAnimatable a = (GeoAnimatable) animatable;
        return model.getModelResource(a).getPath() + " " + model.getTextureResource(a).getPath() + " "
                + model.getAnimationResource(a).getPath();
    }

    private static Entity create(TestWorld world, String id) {
        return BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.fromNamespaceAndPath("evoboss", id)).create(world.level);
    }

    @Test
    void everyModEntityAndTrophyItemRendersWithShippedAssets() {
        TestWorld world = new TestWorld();
        List<Entity> entities = new ArrayList<>();
        BuiltInRegistries.ENTITY_TYPE.entries().forEach((id, type) -> {
            if (id.getNamespace().equals("evoboss")) entities.add(type.create(world.level));
        });
        assertEquals(16, entities.size());
        // Rendering all 16 entities runs the shipped-animation check inside render for each one.
        entities.forEach(RenderTest::render);
        int trophies = 0;
        for (Item item : BuiltInRegistries.ITEM.entries().values()) {
            if (!(item instanceof PlaceableTrophyItem)) continue;
            trophies++;
            // Each of the 6 trophy items must be drawn by TrophyItemRenderer.
            assertTrue(Main.drawItem(new ItemStack(item)).endsWith(" drawn by TrophyItemRenderer"));
        }
        assertEquals(6, trophies);
    }

    @Test
    void modelsPickFilesByEffectTypeAndTrophyKind() {
        TestWorld world = new TestWorld();
        for (String[][] table : List.of(BOSS_FX, IGNEVAR_FX)) {
            for (String[] fx : table) {
                // The table being walked decides which effect type is created; the pattern checks
                // below configure whichever one it is.
                Entity effect = table == BOSS_FX ? EvoBoss.BOSS_EFFECT.get().create(world.level)
                        : EvoBoss.IGNEVAR_EFFECT.get().create(world.level);
                if (effect instanceof BossEffectEntity boss) boss.configure(fx[0], 40);
                if (effect instanceof IgnevarEffectEntity ignevar) ignevar.configure(fx[0], 40);
                GeoModel model = render(effect).getGeoModel();
                // For BOSS_FX, a row such as slash expects geo/tower_skeleton_slash_fx.geo.json;
                // for IGNEVAR_FX, groundbreak expects geo/ignevar/ignevar_groundbreak.geo.json.
                String file = (table == BOSS_FX ? "" : "ignevar/") + fx[fx.length - 1];
                assertEquals("geo/" + file + ".geo.json textures/entity/" + file + ".png animations/" + file
                        + ".animation.json", files(model, effect));
                assertEquals("spawn", playing(effect));
            }
        }
        BossEffectEntity scrap = EvoBoss.BOSS_EFFECT.get().create(world.level);
        // Dropped from height 3, the scrap falls for at most 40 ticks until it is on the ground,
        // and its main animation must then be land.
        scrap.configure("eldric_scrapmetal", 100, Vec3.ZERO, true, true);
        scrap.moveTo(5.5, 3.0, 5.5, 0.0F, 0.0F);
        world.level.addFreshEntity(scrap);
        for (int i = 0; i < 40 && !scrap.onGround(); i++) world.tick(1);
        render(scrap);
        assertEquals("land", playing(scrap));

        for (Item item : BuiltInRegistries.ITEM.entries().values()) {
            if (!(item instanceof PlaceableTrophyItem trophy)) continue;
            // A trophy item's registry path is also the id of the entity it places, and item and
            // entity must use the same three files.
            Entity placed = create(world, BuiltInRegistries.ITEM.getKey(item).getPath());
            GeoModel itemModel = ((GeoItemRenderer) IClientItemExtensions.of(item).getCustomRenderer()).getGeoModel();
            assertEquals(files(render(placed).getGeoModel(), placed), files(itemModel, trophy));
        }
    }

    @Test
    void towerSkeletonFightSetsAnimationsAndBones() {
        TestWorld world = new TestWorld();
        world.player.setInvulnerable(true);
        world.command("evoboss summon");
        // At 30 blocks the boss stays asleep; moving the player to 12 blocks makes it play awaken
        // on the next tick.
        world.command("tp 0.5 1 30.5");
        world.tick(1);
        TowerSkeletonEntity boss = world.only(TowerSkeletonEntity.class);
        String printed = TestWorld.printed(() -> {
            GeoEntityRenderer renderer = render(boss);
            assertEquals("sleep", playing(boss));
            assertHidden(renderer, false, "trone", "right_hand_shield", "back_sword", "scene_shield");
            assertHidden(renderer, true, "sword", "shield", "p_grabbed", "hitbox", "ob_bodyhitbox", "ob_shieldhitbox",
                    "flamethrower_origin", "flamethower_target", "slash_target");
            assertHidden(renderer, true, SOUL_PARTS);
            world.command("tp 0.5 1 12.5");
            world.tick(1);
            render(boss);
            assertEquals("awaken", playing(boss));
            // After 220 ticks awake, the sword and shield show and the throne props are hidden.
            world.tick(220);
            assertTrue(boss.isAwakened());
            render(boss);
            assertHidden(renderer, false, "sword", "shield");
            assertHidden(renderer, true, "trone", "right_hand_shield", "back_sword", "scene_shield", "hitbox");
            assertHidden(renderer, true, SOUL_PARTS);
            // A 700-damage hit moves the boss into its soul phase, which reveals the soul bones.
            world.player.attack(boss, 700.0F);
            world.tick(1);
            assertTrue(boss.isSoulPhase());
            render(boss);
            assertHidden(renderer, false, SOUL_PARTS);
            Set<String> attacks = new HashSet<>();
            // For up to 800 ticks the player is pulled back to 12 blocks each tick until a
            // soul_sword attack plays. Every rendered name must match isPlayingAnimation, or the
            // empty name.
            for (int i = 0; i < 800 && attacks.isEmpty(); i++) {
                world.player.teleportTo(0.5, 1.0, 12.5);
                world.tick(1);
                render(boss);
                String name = playing(boss);
                assertTrue(boss.isPlayingAnimation(name) || boss.isPlayingAnimation(""), name);
                if (name.startsWith("soul_sword")) attacks.add(name);
            }
            assertFalse(attacks.isEmpty());
            // A 2000-damage hit kills it; death shows the prop sword and hides the fighting gear
            // and the soul bones.
            world.player.attack(boss, 2000.0F);
            world.tick(1);
            renderer = render(boss);
            assertEquals("death", playing(boss));
            assertHidden(renderer, false, "death_sword_prop");
            assertHidden(renderer, true, "sword", "shield");
            assertHidden(renderer, true, SOUL_PARTS);
        });
        // The captured render log must contain a main line for each name, including imbue_sword,
        // which no assertion above checks directly.
        for (String name : List.of("sleep", "awaken", "imbue_sword", "death")) {
            assertTrue(printed.contains("[render] " + boss + " main: " + name + "\n"), name);
        }
    }

    @Test
    void eldricAnvilHidesOnceAwakenedAndTrophiesTurnByDisplayYaw() {
        TestWorld world = new TestWorld();
        world.command("evoboss summon_eldric");
        world.command("tp 0.5 1 12.5");
        EldricEntity eldric = world.only(EldricEntity.class);
        // The anvil bones show before awakening and are hidden, with the hitbox, once Eldric is
        // awake, checked after at most 200 ticks.
        assertHidden(render(eldric), false, "anvil", "anvil_piece");
        for (int i = 0; i < 200 && !eldric.isAwakened(); i++) world.tick(1);
        assertHidden(render(eldric), true, "anvil", "anvil_piece", "hitbox");

        // Each pair is a trophy entity id and the bone its display yaw turns.
        String[][] roots = {{"skeleton_trophy_chest", "base"}, {"skeleton_trophy_head", "tete"},
                {"ignevar_trophy_head", "head"}, {"hydra_trophy_head", "neck_3_head_4"}, {"eldric_trophy", "anvil"}};
        for (String[] root : roots) {
            PlaceableTrophyEntity trophy = (PlaceableTrophyEntity) create(world, root[0]);
            trophy.setDisplayYaw(-90.0F);
            float rotY = render(trophy).getGeoModel().getAnimationProcessor().getBone(root[1]).getRotY();
            // A display yaw of -90 degrees must become a Y rotation of -π/2 radians, within 1e-5.
            assertEquals(-Math.PI / 2, rotY, 1e-5, root[0]);
        }
    }

    @Test
    void bossFightsPlayShippedAnimationsAndOnlyBigPigTipsOverDying() {
        String printed = TestWorld.printed(() -> {
            // Each boss fights in a fresh world; the big pig is hatched from its spawn egg instead
            // of being summoned.
            for (String start : List.of("summon", "summon_hydra", "summon_ignevar", "summon_eldric", "big_pig")) {
                TestWorld world = new TestWorld();
                world.player.setInvulnerable(true);
                if (start.equals("big_pig")) {
                    world.command("give evoboss:big_pig_spawn_egg");
                    world.command("use 0 0 0 up");
                } else {
                    world.command("evoboss " + start);
                }
                LivingEntity boss = world.only(Monster.class);
                for (int t = 0; t < 8000 && !boss.isRemoved(); t++) {
                    // Integer division flips the side every 300 ticks: t 0–299 stands at z 12.5, t
                    // 300–599 at -11.5, and so on.
                    world.player.teleportTo(0.5, 1.0, t / 300 % 2 == 0 ? 12.5 : -11.5);
                    world.player.setDeltaMovement(Vec3.ZERO);
                    world.tick(1);
                    // Every 50 ticks the player hits for a fortieth of max health, 25 for a boss
                    // of 1000.
                    if (t % 50 == 0) world.player.attack(boss, boss.getMaxHealth() / 40.0F);
                    for (Entity entity : world.all(Entity.class)) {
                        if (!(entity instanceof GeoEntity)) continue;
                        float roll = render(entity).getDeathRoll();
                        // While the boss dies, only the big pig may have a positive death roll;
                        // Eldric is left out of this check.
                        if (entity == boss && boss.deathTime > 0 && !start.equals("summon_eldric")) {
                            assertEquals(start.equals("big_pig"), roll > 0.0F, start);
                        }
                    }
                }
                assertTrue(boss.isRemoved(), start);
            }
        });
        // No render warning may appear across any of the five fights.
        assertFalse(printed.contains("[render] warning"));
    }
}
