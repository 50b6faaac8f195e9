/*
 * Short-lived, invulnerable marker entity that counts its own server ticks and releases one tower
 * skeleton minion partway through its life. tick increments age on the server only, calls
 * spawnMinion when age equals SPAWN_TICK and discards the hole once age reaches LIFE. Age is the
 * only persisted state, while the client just plays the one-shot spawn animation. With the values
 * here the minion appears on tick 30 and the hole is gone on tick 60.
 */
package fr.lorrilor.evoboss.entity;

import fr.lorrilor.evoboss.EvoBoss;

import net.minecraft.nbt.CompoundTag;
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

/**
 * Hole placed by TowerSkeletonEntity at the start of its soul phase. One minion climbs out of it
 * SPAWN_TICK ticks after it opens, at its position and facing, and the hole closes at LIFE.
 */
public final class SummonHoleEntity extends Entity implements GeoEntity {
    private static final int SPAWN_TICK = 30;
    private static final int LIFE = 60;

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Saved, so a reloaded hole neither spawns a second minion nor stays open past LIFE
     */
    private int age;

    public SummonHoleEntity(EntityType<?> type, Level level) {
        super(type, level);
        // noPhysics lets the hole's movement skip block collision, and invulnerability keeps
        // ordinary damage from ending it before LIFE.
        this.noPhysics = true;
        this.setInvulnerable(true);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    public void tick() {
        super.tick();
        if (this.level().isClientSide) return;
        this.age++;
        // Equality rather than >= fires the spawn on exactly one tick, even if the hole was
        // reloaded at age 29 and then ticks to 30.
        if (this.age == SPAWN_TICK) this.spawnMinion();
        // >= also removes a hole loaded with a saved age already past LIFE on its first tick.
        if (this.age >= LIFE) this.discard();
    }

    private void spawnMinion() {
        TowerSkeletonMinionEntity minion = EvoBoss.TOWER_SKELETON_MINION.get().create(this.level());
        // If create yields no entity, nothing spawns and the hole still closes at LIFE.
        if (minion == null) return;
        // Copies the hole's position and yaw so the minion climbs out facing where the hole was
        // placed; pitch is zeroed.
        minion.moveTo(this.getX(), this.getY(), this.getZ(), this.getYRot(), 0.0F);
        this.level().addFreshEntity(minion);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        // A missing tag reads as 0, so such a hole runs its full cycle again.
        this.age = tag.getInt("Age");
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putInt("Age", this.age);
    }

    private PlayState predicate(AnimationState<SummonHoleEntity> state) {
        // thenPlay runs spawn once and holds it; the predicate never chooses another animation.
        state.getController().setAnimation(RawAnimation.begin().thenPlay("spawn"));
        return PlayState.CONTINUE;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "main", 0, this::predicate));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
