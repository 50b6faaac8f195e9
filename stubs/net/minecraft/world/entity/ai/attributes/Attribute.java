// Stand-in for the host (Minecraft): a numeric property of a living entity.
package net.minecraft.world.entity.ai.attributes;

public record Attribute(String id, double defaultValue) { }
