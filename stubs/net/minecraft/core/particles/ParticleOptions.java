// Stand-in for the host (Minecraft): something a level can send as particles.
package net.minecraft.core.particles;

public interface ParticleOptions {
    String id();
}
