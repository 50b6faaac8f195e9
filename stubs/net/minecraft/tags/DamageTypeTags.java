// Stand-in for the host (Minecraft): the damage type tags the mod tests.
package net.minecraft.tags;

import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    public static final TagKey<DamageType> IS_FIRE = new TagKey<>("is_fire");
    public static final TagKey<DamageType> IS_EXPLOSION = new TagKey<>("is_explosion");

    private DamageTypeTags() { }
}
