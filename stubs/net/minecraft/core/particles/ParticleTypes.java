// Stand-in for the host (Minecraft): the particle types the mod sends.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final SimpleParticleType FLAME = type("flame");
    public static final SimpleParticleType SOUL_FIRE_FLAME = type("soul_fire_flame");
    public static final SimpleParticleType LAVA = type("lava");
    public static final SimpleParticleType CAMPFIRE_COSY_SMOKE = type("campfire_cosy_smoke");
    public static final SimpleParticleType LARGE_SMOKE = type("large_smoke");
    public static final SimpleParticleType POOF = type("poof");
    public static final SimpleParticleType CRIT = type("crit");

    /**
     * These types are not entered in any registry here, unlike Minecraft, which registers each
     * particle type.
     */
    private static SimpleParticleType type(String name) { return new SimpleParticleType("minecraft:" + name); }

    private ParticleTypes() { }
}
