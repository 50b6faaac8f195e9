/*
 * Checks that the mod's registrations are in place once a TestWorld starts. It counts the entity
 * types, items and sounds, and checks that each entity type has a renderer and which types are
 * living and have attributes. It also checks that every sound has a sounds.json entry and an .ogg
 * file, and the order of items in the creative tabs. ours keeps only entries in the evoboss
 * namespace, so vanilla registrations never change the counts.
 */
package fr.lorrilor.evoboss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModLoader;

import org.junit.jupiter.api.Test;

class LoadingTest {
    /**
     * Filters a registry's id map down to the evoboss namespace; toMap cannot meet a duplicate key
     * because its source is already a map.
     */
    private static <T> Map<ResourceLocation, T> ours(Map<ResourceLocation, T> entries) {
        return entries.entrySet().stream().filter(e -> e.getKey().getNamespace().equals("evoboss"))
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
    }

    private static List<Item> items(List<ItemStack> stacks) {
        return stacks.stream().map(ItemStack::getItem).toList();
    }

    @Test
    void loadsRegistriesAttributesAndRenderers() {
        // The world is built before any lookup; the other two tests build one only for this side
        // effect.
        TestWorld world = new TestWorld();
        Map<ResourceLocation, EntityType<?>> types = ours(BuiltInRegistries.ENTITY_TYPE.entries());
        assertEquals(16, types.size());
        assertEquals(12, ours(BuiltInRegistries.ITEM.entries()).size());
        assertEquals(53, ours(BuiltInRegistries.SOUND_EVENT.entries()).size());
        assertNotNull(BuiltInRegistries.CREATIVE_MODE_TAB.get(ResourceLocation.parse("evoboss:evoboss")));
        // The renderer keys must equal the mod's type set exactly: no type may lack a renderer,
        // and no other type may have one.
        assertEquals(types.values().stream().collect(Collectors.toSet()), ModLoader.renderers().keySet());
        int living = 0;
        // Each of the 16 types is instantiated to see whether it is living; 6 are, and the count
        // that have default attributes must also be 6.
        for (EntityType<?> type : types.values()) {
            if (type.create(world.level) instanceof LivingEntity) living++;
        }
        assertEquals(6, living);
        assertEquals(6, types.values().stream().filter(DefaultAttributes::hasSupplier).count());
    }

    @Test
    void everySoundHasItsSoundsJsonEntryAndFile() {
        new TestWorld();
        JsonObject json = JsonParser.parseReader(new InputStreamReader(
                getClass().getResourceAsStream("/assets/evoboss/sounds.json"))).getAsJsonObject();
        ours(BuiltInRegistries.SOUND_EVENT.entries()).forEach((id, sound) -> {
            // A sound's location must be its own id. Its sounds.json entry, keyed by the bare
            // path, must list evoboss:path first, and the id serves as the failure message.
            assertEquals(id, sound.getLocation());
            assertEquals("evoboss:" + id.getPath(), json.getAsJsonObject(id.getPath())
                    .getAsJsonArray("sounds").get(0).getAsString(), id.toString());
            // The audio file is expected at sounds/path.ogg under the mod's assets.
            assertNotNull(getClass().getResource("/assets/evoboss/sounds/" + id.getPath() + ".ogg"), id.toString());
        });
    }

    @Test
    void creativeTabsListTheItemsInOrder() {
        new TestWorld();
        CreativeModeTab tab = EvoBoss.EVO_BOSS_TAB.get();
        assertEquals("EvoBoss", tab.getDisplayName().getString());
        assertEquals(EvoBoss.EVO_BOSS_LOGO.get(), tab.getIconItem().getItem());
        List<Item> eggs = List.of(EvoBoss.TOWER_SKELETON_SPAWN_EGG.get(), EvoBoss.IGNEVAR_SPAWN_EGG.get(),
                EvoBoss.HYDRA_SPAWN_EGG.get(), EvoBoss.ELDRIC_SPAWN_EGG.get(), EvoBoss.BIG_PIG_SPAWN_EGG.get());
        List<Item> all = new ArrayList<>(eggs);
        all.addAll(List.of(EvoBoss.SKELETON_TROPHY_CHEST_ITEM.get(), EvoBoss.SKELETON_TROPHY_HEAD_ITEM.get(),
                EvoBoss.IGNEVAR_TROPHY_HEAD_ITEM.get(), EvoBoss.HYDRA_TROPHY_HEAD_ITEM.get(),
                EvoBoss.ELDRIC_TROPHY_ITEM.get(), EvoBoss.BIG_PIG_TROPHY_ITEM.get()));
        // List equality compares by position, so the tab must show the five eggs first and then
        // the six trophy items in this order.
        assertEquals(all, items(tab.getDisplayItems()));
        CreativeModeTab spawnEggs = BuiltInRegistries.CREATIVE_MODE_TAB.get(CreativeModeTabs.SPAWN_EGGS.location());
        // The vanilla spawn-egg tab must list exactly the mod's five eggs, in the same order.
        assertEquals(eggs, items(spawnEggs.getDisplayItems()));
    }
}
