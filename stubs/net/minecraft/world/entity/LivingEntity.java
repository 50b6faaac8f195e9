// Stand-in for the host (Minecraft): a living entity with health from MAX_HEALTH, damage, death,
// effects, attributes, gravity and friction, walk animation speed and body and head yaw.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    private final AttributeSupplier attributes;
    private final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();
    public final WalkAnimationState walkAnimation = new WalkAnimationState();
    public int deathTime;
    public float yBodyRot;
    public float yBodyRotO;
    public float yHeadRot;
    public float yHeadRotO;
    private float health;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;

    /** Fails for a type that was given no default attributes. */
    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = DefaultAttributes.getSupplier(type);
        this.health = getMaxHealth();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) { }

    public double getAttributeValue(Attribute attribute) { return attributes.getValue(attribute); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.max(0.0F, Math.min(getMaxHealth(), health)); }
    public boolean isDeadOrDying() { return health <= 0.0F; }

    public boolean isAlive() { return !isRemoved() && !isDeadOrDying(); }

    @Override
    public boolean isPickable() { return !isRemoved(); }

    public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    public int getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }

    public void setYBodyRot(float yaw) { this.yBodyRot = yaw; }
    public void setYHeadRot(float yaw) { this.yHeadRot = yaw; }

    // Effects

    public boolean addEffect(MobEffectInstance effect) {
        // Always replaces the current effect, where Minecraft merges the two and keeps a higher
        // amplifier.
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean removeEffect(MobEffect effect) { return effects.remove(effect) != null; }

    /**
     * Refused while invulnerable or dead, and fire damage to a fire-immune entity. Resistance
     * takes 20% a level. The entity that caused the hit is remembered; health 0 is death.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        // No hurt cooldown or armor: every accepted hit lands in full, where Minecraft ignores
        // weaker hits for a short time after one and lets armor soak damage.
        if (isInvulnerable() || level().isClientSide || isDeadOrDying()) return false;
        if (source.is(DamageTypeTags.IS_FIRE) && fireImmune()) return false;
        MobEffectInstance resistance = effects.get(MobEffects.DAMAGE_RESISTANCE);
        if (resistance != null) amount *= Math.max(0.0F, 1.0F - 0.2F * (resistance.getAmplifier() + 1));
        if (amount <= 0.0F) return false;
        if (source.getEntity() instanceof LivingEntity attacker) {
            lastHurtByMob = attacker;
            lastHurtByMobTimestamp = tickCount;
        }
        setHealth(health - amount);
        return true;
    }

    @Override
    public void tick() {
        super.tick();
        effects.values().removeIf(effect -> !effect.tick());
        yBodyRotO = yBodyRot;
        yHeadRotO = yHeadRot;
        if (isDeadOrDying()) tickDeath();
        if (!isRemoved()) aiStep();
    }

    /** Removes the body 20 ticks after death. */
    protected void tickDeath() {
        deathTime++;
        if (deathTime >= 20 && !level().isClientSide) remove(RemovalReason.KILLED);
    }

    protected void aiStep() {
        travel();
    }

    /** Gravity, the move itself, then friction: strong on the ground, light in the air. */
    protected void travel() {
        Vec3 v = getDeltaMovement();
        if (!isNoGravity()) setDeltaMovement(v.x, v.y - 0.08D, v.z);
        double x0 = getX();
        double z0 = getZ();
        move(MoverType.SELF, getDeltaMovement());
        double friction = onGround() ? 0.546D : 0.91D;
        Vec3 after = getDeltaMovement();
        setDeltaMovement(after.x * friction, after.y * 0.98D, after.z * friction);
        double moved = Math.hypot(getX() - x0, getZ() - z0);
        walkAnimation.update((float) Math.min(1.0D, moved * 4.0D), 0.4F);
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putFloat("Health", health);
        tag.putInt("DeathTime", deathTime);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.contains("Health")) setHealth(tag.getFloat("Health"));
        deathTime = tag.getInt("DeathTime");
    }
}
