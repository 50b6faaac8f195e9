// Stand-in for the host (Minecraft): the effects the mod gives.
package net.minecraft.world.effect;

public final class MobEffects {
    /** Each level takes away 20% of the damage, so level V (amplifier 4) takes all of it. */
    public static final MobEffect DAMAGE_RESISTANCE = new MobEffect("minecraft:resistance");
    public static final MobEffect MOVEMENT_SLOWDOWN = new MobEffect("minecraft:slowness");

    private MobEffects() { }
}
