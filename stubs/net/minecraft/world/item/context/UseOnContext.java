// Stand-in for the host (Minecraft): a click of an item on a block face, built by the host.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class UseOnContext {
    private final Level level;
    private final Player player;
    private final ItemStack stack;
    private final BlockPos clickedPos;
    private final Direction clickedFace;

    /**
     * Takes the stack directly here; Minecraft reads it from the player's hand, given as an
     * InteractionHand.
     */
    public UseOnContext(Level level, Player player, ItemStack stack, BlockPos clickedPos, Direction clickedFace) {
        this.level = level;
        this.player = player;
        this.stack = stack;
        this.clickedPos = clickedPos;
        this.clickedFace = clickedFace;
    }

    public Level getLevel() { return level; }
    public Player getPlayer() { return player; }
    public ItemStack getItemInHand() { return stack; }
    public BlockPos getClickedPos() { return clickedPos; }
    public Direction getClickedFace() { return clickedFace; }
}
