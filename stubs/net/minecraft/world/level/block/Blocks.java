// Stand-in for the host (Minecraft): the blocks the mod and the example floor use.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block AIR = new Block("minecraft:air", false);
    public static final Block STONE = new Block("minecraft:stone", true);
    public static final Block MAGMA_BLOCK = new Block("minecraft:magma_block", true);

    private Blocks() { }
}
