// Stand-in for the host (Minecraft): makes the damage sources the mod and host deal.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * explosion drops its direct entity, which Minecraft's damage source keeps beside the causing one.
 */
public class DamageSources {
    private static final DamageType MOB_ATTACK = new DamageType("mob", Set.of());
    private static final DamageType PLAYER_ATTACK = new DamageType("player", Set.of());
    private static final DamageType ON_FIRE = new DamageType("onFire", Set.of(DamageTypeTags.IS_FIRE));
    private static final DamageType EXPLOSION = new DamageType("explosion", Set.of(DamageTypeTags.IS_EXPLOSION));
    private static final DamageType GENERIC = new DamageType("generic", Set.of());

    public DamageSource mobAttack(LivingEntity mob) { return new DamageSource(MOB_ATTACK, mob); }
    public DamageSource playerAttack(Player player) { return new DamageSource(PLAYER_ATTACK, player); }
    public DamageSource onFire() { return new DamageSource(ON_FIRE, null); }
    public DamageSource explosion(Entity direct, Entity causing) { return new DamageSource(EXPLOSION, causing); }
    public DamageSource generic() { return new DamageSource(GENERIC, null); }
}
