// Stand-in for the host (Minecraft): the vanilla items the mod drops.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item DIAMOND = vanilla("diamond");
    public static final Item NETHERITE_INGOT = vanilla("netherite_ingot");
    public static final Item DRAGON_BREATH = vanilla("dragon_breath");
    public static final Item HEART_OF_THE_SEA = vanilla("heart_of_the_sea");

    /**
     * Plain default properties, unlike vanilla, where the netherite ingot resists fire.
     */
    private static Item vanilla(String name) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.parse(name), new Item(new Item.Properties()));
    }

    private Items() { }
}
