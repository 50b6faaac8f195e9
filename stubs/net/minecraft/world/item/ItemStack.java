// Stand-in for the host (Minecraft): a count of one item.
package net.minecraft.world.item;

import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((ItemLike) null, 0);
    private final Item item;
    private int count;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        // A null item means empty here; Minecraft's empty stacks hold air, not null.
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public Item getItem() { return item; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void shrink(int amount) { count -= amount; }
    public boolean isEmpty() { return item == null || count <= 0; }

    @Override
    public String toString() { return getCount() + " " + item; }
}
