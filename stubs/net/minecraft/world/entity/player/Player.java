// Stand-in for the host (Minecraft): a player with 20 health, abilities and a main hand.
package net.minecraft.world.entity.player;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Abilities abilities = new Abilities();
    private final String name;
    private ItemStack mainHand = ItemStack.EMPTY;

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return AttributeSupplier.builder()
                .add(Attributes.MAX_HEALTH, 20.0D)
                .add(Attributes.ATTACK_DAMAGE, 1.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.1D);
    }

    public Abilities getAbilities() { return abilities; }
    public abstract boolean isCreative();
    public ItemStack getMainHandItem() { return mainHand; }
    public void setMainHandItem(ItemStack stack) { this.mainHand = stack; }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Blocks all damage while invulnerable; Minecraft lets damage that bypasses
        // invulnerability, like the void, through.
        return !abilities.invulnerable && super.hurt(source, amount);
    }

    /** A hit with the player's ATTACK_DAMAGE, or the given damage. */
    public boolean attack(Entity target, float damage) {
        return target.hurt(damageSources().playerAttack(this), damage);
    }

    /**
     * A flat hit here; Minecraft also applies crits, enchantments and the attack cooldown.
     */
    public boolean attack(Entity target) {
        return attack(target, (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
    }

    @Override
    public String toString() { return name; }
}
