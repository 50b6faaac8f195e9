// Stand-in for the host (Minecraft): the name of a tag.
package net.minecraft.tags;

public record TagKey<T>(String name) { }
