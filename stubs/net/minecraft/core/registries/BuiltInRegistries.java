// Stand-in for the host (Minecraft): the game's registries, filled by vanilla and by the loader.
package net.minecraft.core.registries;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    public static final Registry<SoundEvent> SOUND_EVENT = new Registry<>(Registries.SOUND_EVENT);
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>(Registries.ENTITY_TYPE);
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = new Registry<>(Registries.CREATIVE_MODE_TAB);

    /** The order in which the loader fires the registry events: the spawn eggs read the entity types. */
    public static final List<Registry<?>> LOADING_ORDER = List.of(SOUND_EVENT, ENTITY_TYPE, ITEM, CREATIVE_MODE_TAB);

    private BuiltInRegistries() { }
}
