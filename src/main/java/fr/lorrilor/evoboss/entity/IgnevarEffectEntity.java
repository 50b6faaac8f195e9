/*
 * A motionless, invulnerable visual entity that plays a GeckoLib spawn clip once and removes
 * itself on the server after a set lifetime. Its effect name and lifetime are synced to clients
 * and saved to NBT.
 */
package fr.lorrilor.evoboss.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class IgnevarEffectEntity extends Entity implements GeoEntity {
    private static final EntityDataAccessor<String> EFFECT = SynchedEntityData.defineId(IgnevarEffectEntity.class, EntityDataSerializers.STRING);
    private static final EntityDataAccessor<Integer> LIFE = SynchedEntityData.defineId(IgnevarEffectEntity.class, EntityDataSerializers.INT);

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public IgnevarEffectEntity(EntityType<?> type, Level level) { super(type, level); this.noPhysics = true; this.setInvulnerable(true); }

    /**
     * Lifetime is compared with tickCount, so it counts total ticks since the entity was created,
     * not ticks after this call.
     */
    public void configure(String effect, int life) { this.entityData.set(EFFECT, effect); this.entityData.set(LIFE, life); }
    public String effectType() { return this.entityData.get(EFFECT); }

    /**
     * Defaults to the groundbreak effect and a 30-tick life.
     */
    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { builder.define(EFFECT, "groundbreak"); builder.define(LIFE, 30); }
    /**
     * A tag missing these keys gives an empty effect and a life of 0, which discards the entity on
     * its next server tick.
     */
    @Override protected void readAdditionalSaveData(CompoundTag tag) { this.entityData.set(EFFECT, tag.getString("Effect")); this.entityData.set(LIFE, tag.getInt("Life")); }
    @Override protected void addAdditionalSaveData(CompoundTag tag) { tag.putString("Effect", this.effectType()); tag.putInt("Life", this.entityData.get(LIFE)); }

    /**
     * Velocity is zeroed every tick so nothing moves the effect; only the server removes it.
     */
    @Override public void tick() { super.tick(); this.setDeltaMovement(0, 0, 0); if (!this.level().isClientSide && this.tickCount >= this.entityData.get(LIFE)) this.discard(); }

    /**
     * Plays the spawn clip once, with no loop.
     */
    private PlayState predicate(AnimationState<IgnevarEffectEntity> state) { state.getController().setAnimation(RawAnimation.begin().thenPlay("spawn")); return PlayState.CONTINUE; }
    /**
     * A transition of 0 ticks starts the clip immediately.
     */
    @Override public void registerControllers(AnimatableManager.ControllerRegistrar controllers) { controllers.add(new AnimationController<>(this, "main", 0, this::predicate)); }
    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }
}
