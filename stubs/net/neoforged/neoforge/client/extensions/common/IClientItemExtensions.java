// Stand-in for the host (NeoForge): an item's client-side extras (its custom renderer), looked up per item.
package net.neoforged.neoforge.client.extensions.common;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.Item;

public interface IClientItemExtensions {
    IClientItemExtensions DEFAULT = new IClientItemExtensions() {
    };

    /** The renderer drawing the item; by default a plain one that draws nothing. */
    default BlockEntityWithoutLevelRenderer getCustomRenderer() {
        return new BlockEntityWithoutLevelRenderer();
    }

    /** What the item registered in ClientExtensionsManager.init, or DEFAULT. */
    static IClientItemExtensions of(Item item) {
        return ClientExtensionsManager.get(item);
    }
}
