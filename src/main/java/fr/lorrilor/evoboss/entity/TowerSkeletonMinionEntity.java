/*
 * Hostile melee mob built on Monster, with fixed attributes, one melee goal and two targeting
 * goals. HurtByTargetGoal at priority 1 outranks the nearest-player search at priority 2, and both
 * hand their choice to setTarget, which replaces any ServerPlayer not in survival mode with null.
 * A creative or spectator player who hits it is therefore never chased. Its animation controller
 * only switches between looping walk and idle depending on whether it is moving.
 */
package fr.lorrilor.evoboss.entity;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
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
 * Melee minion that climbs out of a SummonHoleEntity. It targets survival players like the bosses
 * and strikes back at whoever hurts it; TowerSkeletonEntity spares it and clears it at death.
 */
public final class TowerSkeletonMinionEntity extends Monster implements GeoEntity {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public TowerSkeletonMinionEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // FOLLOW_RANGE 32 is the radius the nearest-target search uses; the speed 0.28 is the base
        // that MeleeAttackGoal's 1.0 modifier keeps unchanged.
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 40.0D)
                .add(Attributes.ATTACK_DAMAGE, 8.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.28D)
                .add(Attributes.FOLLOW_RANGE, 32.0D);
    }

    @Override
    protected void registerGoals() {
        // true makes it keep chasing a target it can no longer see.
        this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.0D, true));
        // Retaliation at priority 1 takes precedence over the player search below, but still
        // passes through setTarget's survival filter.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        // Arguments are a random interval of 10 between searches, line of sight required,
        // reachability not required, and a filter admitting only survival-mode server players.
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, 10, true, false,
                living -> living instanceof ServerPlayer player && player.gameMode.getGameModeForPlayer() == GameType.SURVIVAL));
    }

    /**
     * Non-survival players are dropped whichever goal proposes them, retaliation included.
     */
    @Override
    public void setTarget(LivingEntity target) {
        // Filtering here covers every caller, so even HurtByTargetGoal cannot make it chase a
        // creative, adventure or spectator player.
        if (target instanceof ServerPlayer player && player.gameMode.getGameModeForPlayer() != GameType.SURVIVAL) {
            target = null;
        }
        super.setTarget(target);
    }

    private PlayState predicate(AnimationState<TowerSkeletonMinionEntity> state) {
        // state.isMoving picks walk or idle on every evaluation; both loop.
        state.getController().setAnimation(RawAnimation.begin().thenLoop(state.isMoving() ? "walk" : "idle"));
        return PlayState.CONTINUE;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A 2-tick transition blends between walk and idle.
        controllers.add(new AnimationController<>(this, "main", 2, this::predicate));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
