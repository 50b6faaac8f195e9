/*
 * Short-lived visual effect entity whose kind, lifetime, physics flag and bounce flag live in
 * synced data, so clients animate the effect the server set up. configure writes these values.
 * tick then either holds the entity still or applies gravity and drag with optional bouncing, and
 * the server discards it once tickCount reaches its life. All four values are saved and loaded
 * with the entity. The animation controller plays a one-shot spawn, except for eldric_scrapmetal,
 * which loops until it first lands and then plays land.
 */
package fr.lorrilor.evoboss.entity;

import fr.lorrilor.evoboss.EvoBoss;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.Animation;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class BossEffectEntity extends Entity implements GeoEntity {
    private static final EntityDataAccessor<String> TYPE =
            SynchedEntityData.defineId(BossEffectEntity.class, EntityDataSerializers.STRING);
    /**
     * Lifetime in ticks, compared against tickCount; the default is 30.
     */
    private static final EntityDataAccessor<Integer> LIFE =
            SynchedEntityData.defineId(BossEffectEntity.class, EntityDataSerializers.INT);
    /**
     * Enables gravity, drag and collision movement in tick; noPhysics is kept as its inverse.
     */
    private static final EntityDataAccessor<Boolean> PHYSICS =
            SynchedEntityData.defineId(BossEffectEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> BOUNCE =
            SynchedEntityData.defineId(BossEffectEntity.class, EntityDataSerializers.BOOLEAN);

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Neither synced nor saved: each side sets it on its own, and a reloaded entity starts as not
     * landed.
     */
    private boolean landed;

    public BossEffectEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.noPhysics = true;
        // Without collision and with no damage taken, the effect stays in place until its life
        // runs out.
        this.setInvulnerable(true);
    }

    public void configure(String type, int life) {
        this.configure(type, life, Vec3.ZERO, false, false);
    }

    /**
     * Velocity matters only when physics is on, because tick zeroes it otherwise.
     */
    public void configure(String type, int life, Vec3 velocity, boolean physics, boolean bounce) {
        this.entityData.set(TYPE, type);
        this.entityData.set(LIFE, life);
        this.entityData.set(PHYSICS, physics);
        this.entityData.set(BOUNCE, bounce);
        this.noPhysics = !physics;
        this.setDeltaMovement(velocity);
    }

    public String effectType() {
        return this.entityData.get(TYPE);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(TYPE, "slash");
        builder.define(LIFE, 30);
        builder.define(PHYSICS, false);
        builder.define(BOUNCE, false);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        this.entityData.set(TYPE, tag.getString("Type"));
        // A missing key reads as 0, so a tag without Life gives a lifetime of 0 and the server
        // discards the entity on its first tick.
        this.entityData.set(LIFE, tag.getInt("Life"));
        this.entityData.set(PHYSICS, tag.getBoolean("Physics"));
        this.entityData.set(BOUNCE, tag.getBoolean("Bounce"));
        this.noPhysics = !this.entityData.get(PHYSICS);
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putString("Type", this.effectType());
        tag.putInt("Life", this.entityData.get(LIFE));
        tag.putBoolean("Physics", this.entityData.get(PHYSICS));
        tag.putBoolean("Bounce", this.entityData.get(BOUNCE));
    }

    @Override
    public void tick() {
        super.tick();
        if (this.entityData.get(PHYSICS)) {
            // Adds 0.035 gravity before moving and then 2% drag; starting at rest, the first move
            // is -0.035 and the stored speed becomes -0.0343.
            Vec3 motion = this.getDeltaMovement().add(0.0D, -0.035D, 0.0D);
            this.move(MoverType.SELF, motion);
            this.setDeltaMovement(motion.scale(0.98D));
            if (this.onGround() && this.entityData.get(BOUNCE)) {
                Vec3 v = this.getDeltaMovement();
                // Each grounded tick relaunches with half the vertical speed plus 0.18 and 75% of
                // the horizontal speed; landing at -0.4 gives 0.38 upward. The 0.18 floor means it
                // keeps bouncing.
                this.setDeltaMovement(v.x * 0.75D, Math.abs(v.y) * 0.5D + 0.18D, v.z * 0.75D);
                // The landed flag drives the client animation, the sound is played by the server only
                if (!this.landed) {
                    this.landed = true;
                    if (!this.level().isClientSide) {
                        this.level().playSound(null, this.blockPosition(), EvoBoss.ELDRIC_SCRAPMETAL_IMPACT.get(),
                                SoundSource.HOSTILE, 1.0F, 1.0F);
                    }
                }
            }
        } else {
            this.setDeltaMovement(Vec3.ZERO);
        }

        // Discarded on the server only; the removal reaches clients through entity tracking.
        if (!this.level().isClientSide && this.tickCount >= this.entityData.get(LIFE)) {
            this.discard();
        }
    }

    private PlayState predicate(AnimationState<BossEffectEntity> state) {
        String animation = "spawn";
        if ("eldric_scrapmetal".equals(this.effectType()) && this.landed) animation = "land";
        // Playing spawn once leaves the effect on its last frame, while the scrapmetal loop runs
        // until landed flips.
        state.setAnimation(RawAnimation.begin().then(animation,
                "eldric_scrapmetal".equals(this.effectType()) && !this.landed
                        ? Animation.LoopType.LOOP
                        : Animation.LoopType.PLAY_ONCE));
        return PlayState.CONTINUE;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A transition of zero makes the switch to land immediate.
        controllers.add(new AnimationController<>(this, "main", 0, this::predicate));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
