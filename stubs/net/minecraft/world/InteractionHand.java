// Stand-in for the host (Minecraft): the hand a player uses.
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND }
