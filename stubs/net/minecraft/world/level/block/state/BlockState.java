// Stand-in for the host (Minecraft): a block in the world. Every solid block here is a full cube,
// so all its faces are sturdy.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public final class BlockState {
    private final Block block;

    public BlockState(Block block) { this.block = block; }

    public boolean is(Block other) { return block == other; }
    public boolean isSolid() { return block.isSolid(); }
    public boolean isSolidRender(Level level, BlockPos pos) { return block.isSolid(); }
    public boolean isFaceSturdy(Level level, BlockPos pos, Direction face) { return block.isSolid(); }

    @Override
    public String toString() { return block.toString(); }
}
