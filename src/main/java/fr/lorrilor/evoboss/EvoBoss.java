/*
 * Registers the mod's content with NeoForge and adds an operator command. Static fields fill
 * deferred registers for sounds, entity types, items and one creative tab, and the constructor
 * hands every register to the mod event bus so their suppliers run when the registries are built.
 * Suppliers read other holders with get() (spawn eggs read entity types, trophy items read trophy
 * entity types, the tab reads items) only when they run, not when the class loads. The constructor
 * also hooks default attributes for the six living mobs, adds the spawn eggs to the vanilla
 * spawn-egg tab, and registers an /evoboss command on the game bus that spawns four of the bosses
 * at the command source.
 */
package fr.lorrilor.evoboss;

import fr.lorrilor.evoboss.entity.BigPigEntity;
import fr.lorrilor.evoboss.entity.BigPigTrophyEntity;
import fr.lorrilor.evoboss.entity.BossEffectEntity;
import fr.lorrilor.evoboss.entity.EldricEntity;
import fr.lorrilor.evoboss.entity.EldricTrophyEntity;
import fr.lorrilor.evoboss.entity.HydraEntity;
import fr.lorrilor.evoboss.entity.HydraTrophyHeadEntity;
import fr.lorrilor.evoboss.entity.IgnevarEffectEntity;
import fr.lorrilor.evoboss.entity.IgnevarEntity;
import fr.lorrilor.evoboss.entity.IgnevarTrophyHeadEntity;
import fr.lorrilor.evoboss.entity.RewardChestEntity;
import fr.lorrilor.evoboss.entity.SkeletonTrophyChestEntity;
import fr.lorrilor.evoboss.entity.SkeletonTrophyHeadEntity;
import fr.lorrilor.evoboss.entity.SummonHoleEntity;
import fr.lorrilor.evoboss.entity.TowerSkeletonEntity;
import fr.lorrilor.evoboss.entity.TowerSkeletonMinionEntity;
import fr.lorrilor.evoboss.item.PlaceableTrophyItem;

import net.minecraft.commands.Commands;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * FML builds this class once at mod load and passes the mod event bus to the constructor; the
 * annotation value must equal MOD_ID, or registry keys and the mod id would diverge.
 */
@Mod("evoboss")
public final class EvoBoss {
    /**
     * Namespace for every registry key, sound location and entity id below, so each name here
     * becomes an id of the form evoboss:name.
     */
    public static final String MOD_ID = "evoboss";

    /**
     * The four deferred registers only collect suppliers; nothing reaches the game registries
     * until each one is registered with the bus in the constructor.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(Registries.ENTITY_TYPE, MOD_ID);
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MOD_ID);
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(Registries.SOUND_EVENT, MOD_ID);
    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MOD_ID);

    /**
     * Static initializers run in textual order, so every sound() call here needs SOUNDS to be
     * declared above it; moving these holders above the SOUNDS field would make sound() run while
     * SOUNDS is still null.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> STEP = sound("step");
    public static final DeferredHolder<SoundEvent, SoundEvent> CHAIN = sound("chain");
    public static final DeferredHolder<SoundEvent, SoundEvent> ARMOR_STEP = sound("armor_step");
    public static final DeferredHolder<SoundEvent, SoundEvent> SHIELD_BREAK = sound("shield_break");
    public static final DeferredHolder<SoundEvent, SoundEvent> SHIELD_BREAK_FINAL = sound("shield_break_final");
    public static final DeferredHolder<SoundEvent, SoundEvent> SHIELD_FLAMETHROWER_LOOP = sound("shield_flamethrower_loop");
    public static final DeferredHolder<SoundEvent, SoundEvent> SHIELD_HIT = sound("shield_hit");
    public static final DeferredHolder<SoundEvent, SoundEvent> SHIELD_IMPACT = sound("shield_impact");
    public static final DeferredHolder<SoundEvent, SoundEvent> SWING = sound("swing");
    public static final DeferredHolder<SoundEvent, SoundEvent> SWORD_SWING = sound("sword_swing");
    public static final DeferredHolder<SoundEvent, SoundEvent> JUMP = sound("jump");
    public static final DeferredHolder<SoundEvent, SoundEvent> GRUNT = sound("grunt");
    public static final DeferredHolder<SoundEvent, SoundEvent> SCREAM = sound("scream");
    public static final DeferredHolder<SoundEvent, SoundEvent> SWORD_HIT = sound("sword_hit");
    public static final DeferredHolder<SoundEvent, SoundEvent> SLAM = sound("slam");
    public static final DeferredHolder<SoundEvent, SoundEvent> HIT = sound("hit");
    public static final DeferredHolder<SoundEvent, SoundEvent> IMBUE_SWORD = sound("imbue_sword");
    public static final DeferredHolder<SoundEvent, SoundEvent> IMBUE_SWORD_SHARD = sound("imbue_sword_shard");
    public static final DeferredHolder<SoundEvent, SoundEvent> DEATH = sound("death");
    public static final DeferredHolder<SoundEvent, SoundEvent> DEATH_SIZZLE = sound("death_sizzle");
    public static final DeferredHolder<SoundEvent, SoundEvent> SUMMONING_CHANT = sound("summoning_chant");
    public static final DeferredHolder<SoundEvent, SoundEvent> AWAKEN_LAUGH = sound("awaken_laugh");
    public static final DeferredHolder<SoundEvent, SoundEvent> IGNEVAR_ROAR = sound("ignevar_roar");
    public static final DeferredHolder<SoundEvent, SoundEvent> IGNEVAR_GROWL = sound("ignevar_growl");
    public static final DeferredHolder<SoundEvent, SoundEvent> IGNEVAR_FLAP = sound("ignevar_flap");
    public static final DeferredHolder<SoundEvent, SoundEvent> IGNEVAR_IMPACT = sound("ignevar_impact");
    public static final DeferredHolder<SoundEvent, SoundEvent> IGNEVAR_FIREBREATH = sound("ignevar_firebreath");
    public static final DeferredHolder<SoundEvent, SoundEvent> IGNEVAR_FIREBREATH_SHORT = sound("ignevar_firebreath_short");
    public static final DeferredHolder<SoundEvent, SoundEvent> IGNEVAR_FIRE_SPELL = sound("ignevar_fire_spell");
    public static final DeferredHolder<SoundEvent, SoundEvent> IGNEVAR_FIREBALL_WHOOSH = sound("ignevar_fireball_whoosh");
    public static final DeferredHolder<SoundEvent, SoundEvent> IGNEVAR_DEATH = sound("ignevar_death");
    public static final DeferredHolder<SoundEvent, SoundEvent> HYDRA_BITE = sound("hydra_bite");
    public static final DeferredHolder<SoundEvent, SoundEvent> HYDRA_DEATH = sound("hydra_death");
    public static final DeferredHolder<SoundEvent, SoundEvent> HYDRA_GROWL = sound("hydra_growl");
    public static final DeferredHolder<SoundEvent, SoundEvent> HYDRA_GRUNT = sound("hydra_grunt");
    public static final DeferredHolder<SoundEvent, SoundEvent> HYDRA_HIT = sound("hydra_hit");
    public static final DeferredHolder<SoundEvent, SoundEvent> HYDRA_STOMP = sound("hydra_stomp");
    public static final DeferredHolder<SoundEvent, SoundEvent> HYDRA_ROAR = sound("hydra_roar");
    public static final DeferredHolder<SoundEvent, SoundEvent> HYDRA_FLAMETHROWER = sound("hydra_flamethrower");
    public static final DeferredHolder<SoundEvent, SoundEvent> HYDRA_LEAP = sound("hydra_leap");
    public static final DeferredHolder<SoundEvent, SoundEvent> HYDRA_LAND = sound("hydra_land");
    public static final DeferredHolder<SoundEvent, SoundEvent> HYDRA_DISMEMBER = sound("hydra_dismember");
    public static final DeferredHolder<SoundEvent, SoundEvent> ELDRIC_ANVIL_HIT = sound("eldric_anvil_hit");
    public static final DeferredHolder<SoundEvent, SoundEvent> ELDRIC_DEATH_GROWL = sound("eldric_death_growl");
    public static final DeferredHolder<SoundEvent, SoundEvent> ELDRIC_HAMMER_HIT_1 = sound("eldric_hammer_hit_1");
    public static final DeferredHolder<SoundEvent, SoundEvent> ELDRIC_HAMMER_HIT_2 = sound("eldric_hammer_hit_2");
    public static final DeferredHolder<SoundEvent, SoundEvent> ELDRIC_HAMMER_HIT_3 = sound("eldric_hammer_hit_3");
    public static final DeferredHolder<SoundEvent, SoundEvent> ELDRIC_LAND = sound("eldric_land");
    public static final DeferredHolder<SoundEvent, SoundEvent> ELDRIC_LEAP = sound("eldric_leap");
    public static final DeferredHolder<SoundEvent, SoundEvent> ELDRIC_NOTICE_PLAYER = sound("eldric_notice_player");
    public static final DeferredHolder<SoundEvent, SoundEvent> ELDRIC_SCRAPMETAL_IMPACT = sound("eldric_scrapmetal_impact");
    public static final DeferredHolder<SoundEvent, SoundEvent> ELDRIC_STEP_1 = sound("eldric_step_1");
    public static final DeferredHolder<SoundEvent, SoundEvent> ELDRIC_STEP_2 = sound("eldric_step_2");

    /**
     * Registers a sound event under the given path and gives it the same location, so for example
     * sound("hydra_bite") yields the event evoboss:hydra_bite. A variable-range event has no fixed
     * hearing distance; its range grows with the volume it is played at.
     */
    private static DeferredHolder<SoundEvent, SoundEvent> sound(String name) {
        return SOUNDS.register(name, () -> SoundEvent.createVariableRangeEvent(
                ResourceLocation.fromNamespaceAndPath(MOD_ID, name)));
    }

    /**
     * Each entity type is built from a constructor reference and a category. The sized values are
     * hitbox width and height in blocks, clientTrackingRange is in chunks, and updateInterval is
     * the number of ticks between position syncs; here that is a 2.6 by 5.8 box, tracked within 12
     * chunks and synced every second tick. The id string given to build repeats the register path.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<TowerSkeletonEntity>> TOWER_SKELETON =
            ENTITIES.register("tower_skeleton", () -> EntityType.Builder
                    .of(TowerSkeletonEntity::new, MobCategory.MONSTER)
                    .sized(2.6f, 5.8f).clientTrackingRange(12).updateInterval(2)
                    .build(ResourceLocation.fromNamespaceAndPath(MOD_ID, "tower_skeleton").toString()));

    /**
     * The widest hitbox of the set, 8 blocks wide and 7 tall, is synced every tick (interval 1)
     * and tracked up to 18 chunks away, so clients keep seeing it from farther than the smaller
     * mobs.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<HydraEntity>> HYDRA =
            ENTITIES.register("hydra", () -> EntityType.Builder
                    .of(HydraEntity::new, MobCategory.MONSTER)
                    .sized(8.0f, 7.0f).clientTrackingRange(18).updateInterval(1)
                    .build(ResourceLocation.fromNamespaceAndPath(MOD_ID, "hydra").toString()));

    public static final DeferredHolder<EntityType<?>, EntityType<EldricEntity>> ELDRIC =
            ENTITIES.register("eldric", () -> EntityType.Builder
                    .of(EldricEntity::new, MobCategory.MONSTER)
                    .sized(3.2f, 5.8f).clientTrackingRange(16).updateInterval(1)
                    .build(ResourceLocation.fromNamespaceAndPath(MOD_ID, "eldric").toString()));

    public static final DeferredHolder<EntityType<?>, EntityType<BigPigEntity>> BIG_PIG =
            ENTITIES.register("big_pig", () -> EntityType.Builder
                    .of(BigPigEntity::new, MobCategory.MONSTER)
                    .sized(4.2f, 5.2f).clientTrackingRange(18).updateInterval(1)
                    .build(ResourceLocation.fromNamespaceAndPath(MOD_ID, "big_pig").toString()));

    public static final DeferredHolder<EntityType<?>, EntityType<IgnevarEntity>> IGNEVAR =
            ENTITIES.register("ignevar", () -> EntityType.Builder
                    .of(IgnevarEntity::new, MobCategory.MONSTER)
                    .sized(5.5f, 5.0f).clientTrackingRange(16).updateInterval(1)
                    .build(ResourceLocation.fromNamespaceAndPath(MOD_ID, "ignevar").toString()));

    /**
     * MISC is not one of the natural-spawning monster categories. The 0.1 block box keeps this
     * entity from blocking or colliding with much.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<IgnevarEffectEntity>> IGNEVAR_EFFECT =
            ENTITIES.register("ignevar_effect", () -> EntityType.Builder
                    .of(IgnevarEffectEntity::new, MobCategory.MISC)
                    .sized(0.1f, 0.1f).clientTrackingRange(16).updateInterval(1)
                    .build(ResourceLocation.fromNamespaceAndPath(MOD_ID, "ignevar_effect").toString()));

    /**
     * At 0.8 by 2.2 blocks this is the only small MONSTER type; it still gets attributes in
     * attributes(), but it has no spawn egg and no command.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<TowerSkeletonMinionEntity>> TOWER_SKELETON_MINION =
            ENTITIES.register("tower_skeleton_minion", () -> EntityType.Builder
                    .of(TowerSkeletonMinionEntity::new, MobCategory.MONSTER)
                    .sized(0.8f, 2.2f).clientTrackingRange(10).updateInterval(2)
                    .build(ResourceLocation.fromNamespaceAndPath(MOD_ID, "tower_skeleton_minion").toString()));

    /**
     * The register path is tower_skeleton_summon_hole, not summon_hole. Saves, resource files and
     * /summon use this path, so renaming the field is harmless but changing the string changes the
     * entity's id.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<SummonHoleEntity>> SUMMON_HOLE =
            ENTITIES.register("tower_skeleton_summon_hole", () -> EntityType.Builder
                    .of(SummonHoleEntity::new, MobCategory.MISC)
                    .sized(2.0f, 0.5f).clientTrackingRange(10).updateInterval(2)
                    .build(ResourceLocation.fromNamespaceAndPath(MOD_ID, "tower_skeleton_summon_hole").toString()));

    /**
     * Registered under tower_skeleton_chest even though the field is REWARD_CHEST; the id string
     * inside build must stay in step with the register path.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<RewardChestEntity>> REWARD_CHEST =
            ENTITIES.register("tower_skeleton_chest", () -> EntityType.Builder
                    .of(RewardChestEntity::new, MobCategory.MISC)
                    .sized(1.6f, 1.6f).clientTrackingRange(10).updateInterval(2)
                    .build(ResourceLocation.fromNamespaceAndPath(MOD_ID, "tower_skeleton_chest").toString()));

    /**
     * Registered under tower_skeleton_effect and synced every tick, unlike the other MISC types
     * that sync every second tick.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<BossEffectEntity>> BOSS_EFFECT =
            ENTITIES.register("tower_skeleton_effect", () -> EntityType.Builder
                    .of(BossEffectEntity::new, MobCategory.MISC)
                    .sized(0.1f, 0.1f).clientTrackingRange(12).updateInterval(1)
                    .build(ResourceLocation.fromNamespaceAndPath(MOD_ID, "tower_skeleton_effect").toString()));


    /**
     * Trophy entity types are placed in the world by the PlaceableTrophyItem holders further down,
     * which receive these holders' get method as a supplier.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<SkeletonTrophyChestEntity>> SKELETON_TROPHY_CHEST =
            ENTITIES.register("skeleton_trophy_chest", () -> EntityType.Builder
                    .of(SkeletonTrophyChestEntity::new, MobCategory.MISC)
                    .sized(1.8f, 1.5f).clientTrackingRange(10).updateInterval(2)
                    .build(ResourceLocation.fromNamespaceAndPath(MOD_ID, "skeleton_trophy_chest").toString()));

    public static final DeferredHolder<EntityType<?>, EntityType<SkeletonTrophyHeadEntity>> SKELETON_TROPHY_HEAD =
            ENTITIES.register("skeleton_trophy_head", () -> EntityType.Builder
                    .of(SkeletonTrophyHeadEntity::new, MobCategory.MISC)
                    .sized(1.2f, 1.2f).clientTrackingRange(10).updateInterval(2)
                    .build(ResourceLocation.fromNamespaceAndPath(MOD_ID, "skeleton_trophy_head").toString()));

    public static final DeferredHolder<EntityType<?>, EntityType<IgnevarTrophyHeadEntity>> IGNEVAR_TROPHY_HEAD =
            ENTITIES.register("ignevar_trophy_head", () -> EntityType.Builder
                    .of(IgnevarTrophyHeadEntity::new, MobCategory.MISC)
                    .sized(1.8f, 1.8f).clientTrackingRange(10).updateInterval(2)
                    .build(ResourceLocation.fromNamespaceAndPath(MOD_ID, "ignevar_trophy_head").toString()));

    public static final DeferredHolder<EntityType<?>, EntityType<HydraTrophyHeadEntity>> HYDRA_TROPHY_HEAD =
            ENTITIES.register("hydra_trophy_head", () -> EntityType.Builder
                    .of(HydraTrophyHeadEntity::new, MobCategory.MISC)
                    .sized(2.2f, 2.2f).clientTrackingRange(10).updateInterval(2)
                    .build(ResourceLocation.fromNamespaceAndPath(MOD_ID, "hydra_trophy_head").toString()));

    public static final DeferredHolder<EntityType<?>, EntityType<EldricTrophyEntity>> ELDRIC_TROPHY =
            ENTITIES.register("eldric_trophy", () -> EntityType.Builder
                    .of(EldricTrophyEntity::new, MobCategory.MISC)
                    .sized(2.2f, 2.2f).clientTrackingRange(10).updateInterval(2)
                    .build(ResourceLocation.fromNamespaceAndPath(MOD_ID, "eldric_trophy").toString()));

    public static final DeferredHolder<EntityType<?>, EntityType<BigPigTrophyEntity>> BIG_PIG_TROPHY =
            ENTITIES.register("big_pig_trophy", () -> EntityType.Builder
                    .of(BigPigTrophyEntity::new, MobCategory.MISC)
                    .sized(2.2f, 2.2f).clientTrackingRange(10).updateInterval(2)
                    .build(ResourceLocation.fromNamespaceAndPath(MOD_ID, "big_pig_trophy").toString()));

    /**
     * The two hex ints are the egg's base and spot colours as RGB. TOWER_SKELETON.get() sits
     * inside the item supplier, so it only runs when the item registry calls that supplier.
     */
    public static final DeferredHolder<Item, Item> TOWER_SKELETON_SPAWN_EGG = ITEMS.register("tower_skeleton_spawn_egg",
            () -> new SpawnEggItem(TOWER_SKELETON.get(), 0x1a161f, 0x55ffbd, new Item.Properties()));
    public static final DeferredHolder<Item, Item> IGNEVAR_SPAWN_EGG = ITEMS.register("ignevar_spawn_egg",
            () -> new SpawnEggItem(IGNEVAR.get(), 0x3b1208, 0xff5a00, new Item.Properties()));
    public static final DeferredHolder<Item, Item> HYDRA_SPAWN_EGG = ITEMS.register("hydra_spawn_egg",
            () -> new SpawnEggItem(HYDRA.get(), 0x4b275f, 0xd15ca8, new Item.Properties()));
    public static final DeferredHolder<Item, Item> ELDRIC_SPAWN_EGG = ITEMS.register("eldric_spawn_egg",
            () -> new SpawnEggItem(ELDRIC.get(), 0x233b68, 0xf2a900, new Item.Properties()));
    public static final DeferredHolder<Item, Item> BIG_PIG_SPAWN_EGG = ITEMS.register("big_pig_spawn_egg",
            () -> new SpawnEggItem(BIG_PIG.get(), 0x3a2b24, 0xff6a18, new Item.Properties()));
    /**
     * Registered only to give the creative tab its icon; displayItems does not list it, so it is
     * not shown among the tab's items.
     */
    public static final DeferredHolder<Item, Item> EVO_BOSS_LOGO = ITEMS.register("evoboss_logo",
            () -> new Item(new Item.Properties()));

    /**
     * The entity type is passed as a method reference, SKELETON_TROPHY_CHEST::get, so the item
     * resolves it when it needs it rather than at construction. This chest item passes false for
     * the boolean while the other five trophy items pass true. Every trophy item stacks to 16.
     */
    public static final DeferredHolder<Item, Item> SKELETON_TROPHY_CHEST_ITEM =
            ITEMS.register("skeleton_trophy_chest", () -> new PlaceableTrophyItem(SKELETON_TROPHY_CHEST::get, false, PlaceableTrophyItem.TrophyKind.CHEST, new Item.Properties().stacksTo(16)));
    public static final DeferredHolder<Item, Item> SKELETON_TROPHY_HEAD_ITEM =
            ITEMS.register("skeleton_trophy_head", () -> new PlaceableTrophyItem(SKELETON_TROPHY_HEAD::get, true, PlaceableTrophyItem.TrophyKind.HEAD, new Item.Properties().stacksTo(16)));
    public static final DeferredHolder<Item, Item> IGNEVAR_TROPHY_HEAD_ITEM =
            ITEMS.register("ignevar_trophy_head", () -> new PlaceableTrophyItem(IGNEVAR_TROPHY_HEAD::get, true, PlaceableTrophyItem.TrophyKind.IGNEVAR_HEAD, new Item.Properties().stacksTo(16)));
    public static final DeferredHolder<Item, Item> HYDRA_TROPHY_HEAD_ITEM =
            ITEMS.register("hydra_trophy_head", () -> new PlaceableTrophyItem(HYDRA_TROPHY_HEAD::get, true, PlaceableTrophyItem.TrophyKind.HYDRA_HEAD, new Item.Properties().stacksTo(16)));
    public static final DeferredHolder<Item, Item> BIG_PIG_TROPHY_ITEM =
            ITEMS.register("big_pig_trophy", () -> new PlaceableTrophyItem(BIG_PIG_TROPHY::get, true, PlaceableTrophyItem.TrophyKind.BIG_PIG, new Item.Properties().stacksTo(16)));
    public static final DeferredHolder<Item, Item> ELDRIC_TROPHY_ITEM =
            ITEMS.register("eldric_trophy", () -> new PlaceableTrophyItem(ELDRIC_TROPHY::get, true, PlaceableTrophyItem.TrophyKind.ELDRIC, new Item.Properties().stacksTo(16)));

    /**
     * The tab title comes from the translation key itemGroup.evoboss. The icon is a supplier, so
     * the logo item is read only once the tab draws it, after items exist.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> EVO_BOSS_TAB =
            CREATIVE_TABS.register("evoboss", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.evoboss"))
                    .icon(() -> EVO_BOSS_LOGO.get().getDefaultInstance())
                    .displayItems((parameters, output) -> {
                        // The accept calls set the order items appear in the tab: the five spawn
                        // eggs first, then the six trophy items.
                        output.accept(TOWER_SKELETON_SPAWN_EGG.get());
                        output.accept(IGNEVAR_SPAWN_EGG.get());
                        output.accept(HYDRA_SPAWN_EGG.get());
                        output.accept(ELDRIC_SPAWN_EGG.get());
                        output.accept(BIG_PIG_SPAWN_EGG.get());
                        output.accept(SKELETON_TROPHY_CHEST_ITEM.get());
                        output.accept(SKELETON_TROPHY_HEAD_ITEM.get());
                        output.accept(IGNEVAR_TROPHY_HEAD_ITEM.get());
                        output.accept(HYDRA_TROPHY_HEAD_ITEM.get());
                        output.accept(ELDRIC_TROPHY_ITEM.get());
                        output.accept(BIG_PIG_TROPHY_ITEM.get());
                    }).build());

    /**
     * The deferred registers must be attached here, during construction, because the registry
     * events they listen for fire after mod construction and would otherwise be missed.
     */
    public EvoBoss(IEventBus bus) {
        ENTITIES.register(bus);
        ITEMS.register(bus);
        SOUNDS.register(bus);
        CREATIVE_TABS.register(bus);
        // Attribute creation and creative-tab contents are mod-bus events, so these two listeners
        // go on the bus passed in.
        bus.addListener(this::attributes);
        bus.addListener(this::creativeTab);
        // RegisterCommandsEvent is posted on the game bus, not the mod bus, so this listener is
        // added to NeoForge.EVENT_BUS.
        NeoForge.EVENT_BUS.addListener(this::commands);
    }

    /**
     * Every living entity type needs a default attribute set before it can be spawned. Only these
     * six types get one here; the MISC effect, hole, chest and trophy types are not given
     * attributes, and any new living mob type has to be added to this list.
     */
    private void attributes(EntityAttributeCreationEvent e) {
        e.put(TOWER_SKELETON.get(), TowerSkeletonEntity.createAttributes().build());
        e.put(IGNEVAR.get(), IgnevarEntity.createAttributes().build());
        e.put(HYDRA.get(), HydraEntity.createAttributes().build());
        e.put(ELDRIC.get(), EldricEntity.createAttributes().build());
        e.put(BIG_PIG.get(), BigPigEntity.createAttributes().build());
        e.put(TOWER_SKELETON_MINION.get(), TowerSkeletonMinionEntity.createAttributes().build());
    }

    /**
     * Puts the same five spawn eggs into the vanilla spawn-egg tab as well, so each egg appears
     * both there and in the mod's own tab. The == test works because tab keys are ResourceKey
     * instances, which are interned.
     */
    private void creativeTab(BuildCreativeModeTabContentsEvent e) {
        if (e.getTabKey() == CreativeModeTabs.SPAWN_EGGS) {
            e.accept(TOWER_SKELETON_SPAWN_EGG.get());
            e.accept(IGNEVAR_SPAWN_EGG.get());
            e.accept(HYDRA_SPAWN_EGG.get());
            e.accept(ELDRIC_SPAWN_EGG.get());
            e.accept(BIG_PIG_SPAWN_EGG.get());
        }
    }

    /**
     * Builds /evoboss with four subcommands: summon for the tower skeleton, and summon_hydra,
     * summon_ignevar and summon_eldric. requires(hasPermission(2)) hides the whole tree from
     * sources below permission level 2. There is no subcommand for the big pig or the minion. Each
     * branch returns 1 when it spawns a boss and 0 when create gives null.
     */
    private void commands(RegisterCommandsEvent e) {
        e.getDispatcher().register(Commands.literal("evoboss")
                .requires(s -> s.hasPermission(2))
                .then(Commands.literal("summon").executes(ctx -> {
                    // create builds the entity in the source's own level without adding it yet; it
                    // returns null when that type cannot be created there, which the next line
                    // turns into a 0 result.
                    TowerSkeletonEntity boss = TOWER_SKELETON.get().create(ctx.getSource().getLevel());
                    if (boss == null) return 0;
                    Vec3 p = ctx.getSource().getPosition();
                    // The source's getRotation gives pitch in x and yaw in y, so the boss takes
                    // the executor's yaw and a pitch of 0. It spawns at the source's exact
                    // position, so an execute positioned run places it there instead of at the
                    // player.
                    boss.moveTo(p.x, p.y, p.z, ctx.getSource().getRotation().y, 0.0f);
                    // The entity only joins the world here; the boolean returned by addFreshEntity
                    // is ignored, so the command reports 1 once creation has succeeded.
                    ctx.getSource().getLevel().addFreshEntity(boss);
                    return 1;
                }))
                .then(Commands.literal("summon_hydra").executes(ctx -> {
                    // Same create, null check, move and add steps as the summon branch, using the
                    // hydra type; the boss faces the source's yaw.
                    HydraEntity boss = HYDRA.get().create(ctx.getSource().getLevel());
                    if (boss == null) return 0;
                    Vec3 p = ctx.getSource().getPosition();
                    boss.moveTo(p.x, p.y, p.z, ctx.getSource().getRotation().y, 0.0f);
                    ctx.getSource().getLevel().addFreshEntity(boss);
                    return 1;
                }))
                .then(Commands.literal("summon_ignevar").executes(ctx -> {
                    // Same steps for the ignevar type, spawned at the source position with pitch
                    // 0.
                    IgnevarEntity boss = IGNEVAR.get().create(ctx.getSource().getLevel());
                    if (boss == null) return 0;
                    Vec3 p = ctx.getSource().getPosition();
                    boss.moveTo(p.x, p.y, p.z, ctx.getSource().getRotation().y, 0.0f);
                    ctx.getSource().getLevel().addFreshEntity(boss);
                    return 1;
                }))
                .then(Commands.literal("summon_eldric").executes(ctx -> {
                    // Same steps for the eldric type; this is the last branch, and the closing
                    // parentheses end the summon tree and the register call.
                    EldricEntity boss = ELDRIC.get().create(ctx.getSource().getLevel());
                    if (boss == null) return 0;
                    Vec3 p = ctx.getSource().getPosition();
                    boss.moveTo(p.x, p.y, p.z, ctx.getSource().getRotation().y, 0.0f);
                    ctx.getSource().getLevel().addFreshEntity(boss);
                    return 1;
                })));
    }
}
