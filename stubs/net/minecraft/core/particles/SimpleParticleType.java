// Stand-in for the host (Minecraft): a particle type with no options.
package net.minecraft.core.particles;

public record SimpleParticleType(String id) implements ParticleOptions { }
