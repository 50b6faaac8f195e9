/*
 * Reward chest that waits for a player interaction, sets a synced OPENED flag, then counts server
 * ticks until it drops netherite and diamonds and removes itself. interact writes the flag on the
 * server only, and tick counts openTicks only while the flag is set, so the drop comes OPEN_TICKS
 * ticks after the opening click. The client reads the same flag in predicate to switch from the
 * looping idle animation to the one-shot open animation. Both the flag and the tick count are
 * saved, so a chest reloaded while opening resumes its count instead of starting over.
 */
package fr.lorrilor.evoboss.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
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
 * Chest left by TowerSkeletonEntity at tick 145 of its death. A player's interaction opens it; when
 * the OPEN_TICKS opening is over it drops its reward and goes away.
 */
public final class RewardChestEntity extends Entity implements GeoEntity {
    /**
     * Length of the opening in server ticks, counted from the tick after OPENED becomes true.
     */
    private static final int OPEN_TICKS = 40;

    /**
     * Synced so the client model plays the opening
     */
    private static final EntityDataAccessor<Boolean> OPENED =
            SynchedEntityData.defineId(RewardChestEntity.class, EntityDataSerializers.BOOLEAN);

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Server-side only and starts at 0; it grows only after the chest is opened.
     */
    private int openTicks;

    public RewardChestEntity(EntityType<?> type, Level level) {
        super(type, level);
        // Marked invulnerable from construction, so the chest is meant to be reached through
        // interact rather than by hitting it.
        this.setInvulnerable(true);
    }

    public boolean isOpened() {
        return this.entityData.get(OPENED);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(OPENED, false);
    }

    @Override
    public boolean isPickable() {
        return !this.isRemoved();
    }

    /**
     * Only the first interaction counts; an open chest passes.
     */
    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        // Checked on both sides, so once the flag has synced, later clicks on either side pass.
        if (this.isOpened()) return InteractionResult.PASS;
        // Only the server writes the flag; sidedSuccess returns SUCCESS on the client, so the hand
        // swings even though the client's flag updates only when the server syncs it.
        if (!this.level().isClientSide) this.entityData.set(OPENED, true);
        return InteractionResult.sidedSuccess(this.level().isClientSide);
    }

    @Override
    public void tick() {
        super.tick();
        if (this.level().isClientSide || !this.isOpened()) return;
        // The pre-increment makes the first opened tick count as 1, so with OPEN_TICKS at 40 the
        // drop and discard happen on the 40th server tick after opening.
        if (++this.openTicks >= OPEN_TICKS) {
            // 2..4 netherite ingots and 8..16 diamonds
            this.spawnAtLocation(new ItemStack(Items.NETHERITE_INGOT, 2 + this.random.nextInt(3)));
            this.spawnAtLocation(new ItemStack(Items.DIAMOND, 8 + this.random.nextInt(9)));
            this.discard();
        }
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        this.entityData.set(OPENED, tag.getBoolean("Opened"));
        this.openTicks = tag.getInt("OpenTicks");
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putBoolean("Opened", this.isOpened());
        tag.putInt("OpenTicks", this.openTicks);
    }

    private PlayState predicate(AnimationState<RewardChestEntity> state) {
        // Re-evaluated from the synced flag: thenLoop keeps idle repeating until the flag turns
        // true, then thenPlay runs open once.
        state.getController().setAnimation(this.isOpened()
                ? RawAnimation.begin().thenPlay("open")
                : RawAnimation.begin().thenLoop("idle"));
        return PlayState.CONTINUE;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A transition of 0 ticks switches between idle and open without blending.
        controllers.add(new AnimationController<>(this, "main", 0, this::predicate));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
