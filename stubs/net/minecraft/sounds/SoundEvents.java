// Stand-in for the host (Minecraft): the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent PLAYER_ATTACK_SWEEP = SoundEvent.createVariableRangeEvent(ResourceLocation.parse("entity.player.attack.sweep"));
    public static final Holder<SoundEvent> GENERIC_EXPLODE = Holder.direct(SoundEvent.createVariableRangeEvent(ResourceLocation.parse("entity.generic.explode")));

    private SoundEvents() { }
}
