// Stand-in for the host (Minecraft): an item's custom renderer; this plain one draws nothing.
package net.minecraft.client.renderer;

import net.minecraft.world.item.ItemStack;

public class BlockEntityWithoutLevelRenderer {
    public void renderByItem(ItemStack stack) {
    }
}
