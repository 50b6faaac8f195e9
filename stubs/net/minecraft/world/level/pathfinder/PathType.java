// Stand-in for the host (Minecraft): the kinds of ground a path may cross.
package net.minecraft.world.level.pathfinder;

public enum PathType { LAVA, DAMAGE_FIRE }
