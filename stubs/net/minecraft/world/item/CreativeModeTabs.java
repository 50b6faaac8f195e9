// Stand-in for the host (Minecraft): the vanilla tabs the mod adds to (vanilla fills them with
// nothing here).
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> SPAWN_EGGS =
            ResourceKey.create(Registries.CREATIVE_MODE_TAB, ResourceLocation.parse("spawn_eggs"));

    static {
        BuiltInRegistries.CREATIVE_MODE_TAB.register(SPAWN_EGGS.location(),
                CreativeModeTab.builder().title(Component.translatable("itemGroup.spawnEggs")).build());
    }

    /** Registers the vanilla tabs. */
    public static void bootstrap() { }

    private CreativeModeTabs() { }
}
