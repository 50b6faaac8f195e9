// Stand-in for the host (Minecraft): the kinds of ground a path may cross.
package net.minecraft.world.level.pathfinder;

public enum PathType { WALKABLE, LAVA, DAMAGE_FIRE }
