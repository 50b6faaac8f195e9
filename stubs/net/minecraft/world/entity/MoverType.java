// Stand-in for the host (Minecraft): what is moving an entity.
package net.minecraft.world.entity;

public enum MoverType { SELF }
