// Stand-in for the host (Minecraft): a block kind, solid full cube or not, with one state.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final String id;
    private final boolean solid;
    private final BlockState defaultState;

    public Block(String id, boolean solid) {
        this.id = id;
        this.solid = solid;
        this.defaultState = new BlockState(this);
    }

    public BlockState defaultBlockState() { return defaultState; }
    public boolean isSolid() { return solid; }

    @Override
    public String toString() { return id; }
}
