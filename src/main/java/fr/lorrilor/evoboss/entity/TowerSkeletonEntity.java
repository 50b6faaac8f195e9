/*
 * Server-side state machine for a Geckolib-animated boss that sleeps at a fixed spot, wakes when a
 * survival player comes within 20 blocks, and then fights in shielded, shield-broken and
 * soul-sword phases. tick drives everything: it caps health, advances the sleep and intro timers,
 * and runs at most one of the phase-change lock, the utility lock, the running attack, or the
 * chase-and-pick-attack step. Attacks come from the Attack table and run by age: per-age sounds,
 * impacts at fixed ages, then a chained follow-up or a cooldown. Synced data carries phase, shield
 * and animation to the client animation predicate, and selected fields persist through NBT.
 */
package fr.lorrilor.evoboss.entity;

import fr.lorrilor.evoboss.EvoBoss;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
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

/**
 * Phases held in PHASE: 0 sleeping, 1 awakening intro, 2 awake with a usable shield, 3 shield
 * broken, 4 soul sword. The numeric comparisons below rely on this order.
 */
public final class TowerSkeletonEntity extends Monster implements GeoEntity {
    /**
     * Length in ticks of the awakening intro that tickAwakening counts down.
     */
    private static final int INTRO_TICKS = 220;
    /**
     * Shield durability pool; updateShieldStage splits it into quarters for the visual stage.
     */
    private static final int MAX_SHIELD = 500;

    /**
     * Used both as the MAX_HEALTH attribute and as the divisor for boss bar progress and the 35%
     * soul-phase threshold.
     */
    private static final float MAX_BOSS_HEALTH = 1024.0F;

    /**
     * Synced so the client animation predicate and the phase accessors agree with the server.
     */
    private static final EntityDataAccessor<Integer> PHASE =
            SynchedEntityData.defineId(TowerSkeletonEntity.class, EntityDataSerializers.INT);
    /**
     * Name of a forced one-shot animation; the empty string means no forced animation, so the
     * predicate picks a looping idle or walk clip.
     */
    private static final EntityDataAccessor<String> ANIMATION =
            SynchedEntityData.defineId(TowerSkeletonEntity.class, EntityDataSerializers.STRING);
    /**
     * Remaining ticks of the forced animation; tickAnimationClock counts it down and clears the
     * animation at zero when no attack runs.
     */
    private static final EntityDataAccessor<Integer> ANIMATION_TICKS =
            SynchedEntityData.defineId(TowerSkeletonEntity.class, EntityDataSerializers.INT);
    /**
     * Ticks left in the intro, synced so getAwakeningElapsedTicks also works on the client.
     */
    private static final EntityDataAccessor<Integer> INTRO_REMAINING =
            SynchedEntityData.defineId(TowerSkeletonEntity.class, EntityDataSerializers.INT);
    /**
     * Visual shield damage stage from 1 (intact) to 5 (broken), computed in updateShieldStage.
     */
    private static final EntityDataAccessor<Integer> SHIELD_STAGE =
            SynchedEntityData.defineId(TowerSkeletonEntity.class, EntityDataSerializers.INT);
    /**
     * Whether the shield is raised; while true in phase 2, hits from an entity drain shieldHealth
     * instead of health.
     */
    private static final EntityDataAccessor<Boolean> SHIELD_UP =
            SynchedEntityData.defineId(TowerSkeletonEntity.class, EntityDataSerializers.BOOLEAN);

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Only players added in tickSleeping or startSeenByPlayer see this bar.
     */
    private final ServerBossEvent bossBar = new ServerBossEvent(
            Component.translatable("entity.evoboss.tower_skeleton"),
            BossEvent.BossBarColor.PURPLE,
            BossEvent.BossBarOverlay.PROGRESS);

    /**
     * Server-only durability; hurt subtracts from it and updateShieldStage maps it to
     * SHIELD_STAGE.
     */
    private int shieldHealth = MAX_SHIELD;
    /**
     * Ticks until the next attack choice; it only counts down on the chase path of tick, so locks
     * and attacks pause it.
     */
    private int cooldown = 40;
    private int attackAge;
    /**
     * Ticks since the current attack began; compared with the attack's impact ages and duration.
     */
    private Attack activeAttack;
    /**
     * Target fixed when an attack begins, so a retarget mid-attack does not redirect the hits.
     */
    private LivingEntity lockedTarget;
    /**
     * Index of the next entry of activeAttack.impacts to fire.
     */
    private int impactIndex;
    private boolean chestSpawned;
    private double anchorX;
    private double anchorY;
    private double anchorZ;
    private float anchorYaw;
    /**
     * Set on the first server tick so the spawn position becomes the spot the boss is held at
     * while asleep and awakening.
     */
    private boolean anchorCaptured;
    private int movementSoundCooldown;
    private int introElapsed;
    /**
     * Ticks left in a raise or lower shield action, during which the boss stands still.
     */
    private int utilityLockTicks;
    /**
     * Ticks left in the 200-tick soul-phase transition; tick also derives the sound schedule from
     * it.
     */
    private int phaseTransitionTicks;
    /**
     * Result of the range check made at age 29 of a grab; applyImpact skips grab hits unless it is
     * true.
     */
    private boolean grabConfirmed;

    public TowerSkeletonEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        xpReward = 250;
        setPersistenceRequired();
        // NoAi keeps the vanilla goals idle until tickAwakening clears it at phase 2.
        setNoAi(true);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(PHASE, 0);
        // Default sleep clip so a freshly spawned boss shows it before its first server tick.
        builder.define(ANIMATION, "sleep");
        builder.define(ANIMATION_TICKS, 0);
        builder.define(INTRO_REMAINING, 0);
        builder.define(SHIELD_STAGE, 1);
        builder.define(SHIELD_UP, false);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, MAX_BOSS_HEALTH)
                .add(Attributes.ATTACK_DAMAGE, 18.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.24D)
                .add(Attributes.FOLLOW_RANGE, 64.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0D)
                .add(Attributes.ARMOR, 12.0D);
    }

    /**
     * Clamps health to the cap each tick, so a raised attribute or healing effect cannot push it
     * above 1024.
     */
    private void enforceBossHealthLimit() {
        if (getHealth() > MAX_BOSS_HEALTH) {
            setHealth(MAX_BOSS_HEALTH);
        }
    }



    @Override
    protected void registerGoals() {
        goalSelector.addGoal(1, new FloatGoal(this));
        goalSelector.addGoal(6, new WaterAvoidingRandomStrollGoal(this, 0.75D));
        goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 24.0F));
        goalSelector.addGoal(8, new RandomLookAroundGoal(this));
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        // Auto-targets only players in survival mode, within 10 in the random-interval argument of
        // the goal.
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, 10, true, false,
                living -> living instanceof ServerPlayer player && player.gameMode.getGameModeForPlayer() == GameType.SURVIVAL));
    }

    public int phase() {
        return entityData.get(PHASE);
    }

    public boolean isAwakened() {
        return phase() >= 2;
    }

    public boolean isSoulPhase() {
        return phase() == 4;
    }

    public boolean isShieldBroken() {
        return phase() >= 3;
    }

    public boolean isShieldUp() {
        return entityData.get(SHIELD_UP);
    }

    public int shieldStage() {
        return entityData.get(SHIELD_STAGE);
    }

    public boolean isPlayingAnimation(String name) {
        return name.equals(entityData.get(ANIMATION));
    }

    /**
     * Counts up during phase 1 and reads 0 in every other phase; for example with 140 ticks
     * remaining it returns 220 - 140 = 80.
     */
    public int getAwakeningElapsedTicks() {
        return phase() == 1 ? INTRO_TICKS - entityData.get(INTRO_REMAINING) : 0;
    }

    @Override
    public void tick() {
        super.tick();
        // All boss logic is server-side; clients only react to synced data.
        if (level().isClientSide) {
            return;
        }

        enforceBossHealthLimit();
        captureAnchor();

        // Clamped to 0..1; for example 512 health gives 0.5.
        bossBar.setProgress(Math.max(0.0F, Math.min(1.0F, getHealth() / MAX_BOSS_HEALTH)));

        // Sleep and awakening bypass the dead check and the combat logic; the boss cannot be hurt
        // in these phases anyway.
        if (phase() == 0) {
            tickSleeping();
            return;
        }

        if (phase() == 1) {
            tickAwakening();
            return;
        }

        if (isDeadOrDying()) {
            return;
        }

        tickAnimationClock();
        tickMovementSounds();

        // Soul-transition cues are timed from phaseTransitionTicks before it is decremented below,
        // so elapsed runs 0 to 199; elapsed 40 is reached when 160 ticks remain.
        if (phase() == 4 && phaseTransitionTicks > 0) {
            int elapsed = 200 - phaseTransitionTicks;
            if (elapsed == 40) {
                playCustom(EvoBoss.IMBUE_SWORD.get(), 5.0F, 1.0F);
            }
            if (elapsed == 140 || elapsed == 150 || elapsed == 155) {
                playCustom(EvoBoss.IMBUE_SWORD_SHARD.get(), 5.0F, randomPitch());
                if (level() instanceof ServerLevel sl) {
                    sl.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, getX(), getY() + 2.8D, getZ(),
                            45, 1.4D, 1.2D, 1.4D, 0.04D);
                }
            }
        }

        // Triggers once, since beginSoulPhase sets phase 4; the threshold is 1024 × 0.35 = 358.4
        // health.
        if (phase() < 4 && getHealth() <= MAX_BOSS_HEALTH * 0.35F) {
            beginSoulPhase();
            return;
        }

        // Holds the boss still for the imbue sequence; on the last tick it clears the forced clip
        // and allows an attack 40 ticks later.
        if (phaseTransitionTicks > 0) {
            phaseTransitionTicks--;
            getNavigation().stop();
            setDeltaMovement(Vec3.ZERO);
            if (phaseTransitionTicks == 0) {
                clearAnimation();
                cooldown = 40;
            }
            return;
        }

        // Raise or lower shield lock from startUtility; no movement or attacks until it runs out.
        if (utilityLockTicks > 0) {
            utilityLockTicks--;
            getNavigation().stop();
            setDeltaMovement(Vec3.ZERO);
            if (utilityLockTicks == 0) {
                clearAnimation();
            }
            return;
        }

        // A running attack owns the tick, so chasing and the cooldown pause until it finishes or a
        // grab misses.
        if (activeAttack != null) {
            tickAttack();
            return;
        }

        LivingEntity target = getTarget();
        if (target == null || !target.isAlive()) {
            return;
        }

        lookAt(target, 30.0F, 30.0F);
        double distance = distanceTo(target);
        // Closes to 5.5 blocks and walks 25% faster in the soul phase.
        if (distance > 5.5D) {
            getNavigation().moveTo(target, phase() == 4 ? 1.25D : 1.0D);
        } else {
            getNavigation().stop();
        }

        // Pre-decrement: a cooldown of 1 picks an attack on this tick.
        if (--cooldown <= 0) {
            chooseAttack(target, distance);
        }
    }

    /**
     * Runs on every tick but acts only the first time, or never after a load that restored
     * AnchorCaptured as true.
     */
    private void captureAnchor() {
        if (anchorCaptured) {
            return;
        }

        anchorCaptured = true;
        anchorX = getX();
        anchorY = getY();
        anchorZ = getZ();
        anchorYaw = getYRot();
    }

    /**
     * Pins position and yaw to the anchor each tick; setting the previous-rotation fields too
     * keeps client interpolation from showing a turn.
     */
    private void freezeAtAnchor() {
        setPos(anchorX, anchorY, anchorZ);
        setYRot(anchorYaw);
        setYBodyRot(anchorYaw);
        setYHeadRot(anchorYaw);
        yRotO = anchorYaw;
        yBodyRotO = anchorYaw;
        yHeadRotO = anchorYaw;
        setDeltaMovement(Vec3.ZERO);
        getNavigation().stop();
        setTarget(null);
    }

    private void tickSleeping() {
        freezeAtAnchor();
        setAnimation("sleep", 0);
        // Combat targeting conditions within 20 blocks; only a survival-mode server player can
        // start the intro.
        Player player = level().getNearestPlayer(TargetingConditions.forCombat().range(20.0D), this);
        if (player instanceof ServerPlayer serverPlayer && serverPlayer.gameMode.getGameModeForPlayer() == GameType.SURVIVAL) {
            entityData.set(PHASE, 1);
            entityData.set(INTRO_REMAINING, INTRO_TICKS);
            setAnimation("awaken", INTRO_TICKS);
            playCustom(EvoBoss.CHAIN.get(), 5.0F, 0.95F);
            playCustom(EvoBoss.ARMOR_STEP.get(), 4.0F, 0.85F);
            introElapsed = 0;
            // Only the waking player is added here; others get the bar through startSeenByPlayer
            // once the phase is 2 or higher.
            bossBar.addPlayer(serverPlayer);
        }
    }

    /**
     * Plays the intro cues at fixed ages of introElapsed and counts INTRO_REMAINING down; the
     * intro lasts 220 ticks.
     */
    private void tickAwakening() {
        freezeAtAnchor();
        introElapsed++;

        if (introElapsed == 80) {
            playCustom(EvoBoss.AWAKEN_LAUGH.get(), 5.0F, randomPitch());
        }
        if (introElapsed == 70 || introElapsed == 150 || introElapsed == 180) {
            playCustom(EvoBoss.CHAIN.get(), 4.0F, randomPitch());
        }
        if (introElapsed == 150) {
            playCustom(EvoBoss.SHIELD_IMPACT.get(), 4.0F, 0.85F);
        }
        if (introElapsed == 180) {
            playCustom(EvoBoss.SWORD_SWING.get(), 4.0F, 0.9F);
        }

        // Clamped to 0 for the client while left is tested raw, so a saved value of 0 also ends
        // the intro at once.
        int left = entityData.get(INTRO_REMAINING) - 1;
        entityData.set(INTRO_REMAINING, Math.max(0, left));
        // Enters phase 2 with the shield lowered and AI enabled, and makes the first attack wait
        // 50 ticks.
        if (left <= 0) {
            entityData.set(PHASE, 2);
            entityData.set(SHIELD_UP, false);
            setNoAi(false);
            clearAnimation();
            cooldown = 50;
        }
    }

    /**
     * Forced clips without an attack, such as shield hits, stun hits and a grab miss, clear
     * themselves here when their ticks run out; attacks are cleared by finishAttack instead.
     */
    private void tickAnimationClock() {
        int ticks = entityData.get(ANIMATION_TICKS);
        if (ticks > 0) {
            ticks--;
            entityData.set(ANIMATION_TICKS, ticks);
            if (ticks == 0 && activeAttack == null) {
                clearAnimation();
            }
        }
    }

    /**
     * In phase 2 a shield toggle may replace the attack: 28% chance to raise it when lowered, 12%
     * to lower it when raised, each followed by a 20-tick lock.
     */
    private void chooseAttack(LivingEntity target, double distance) {
        if (phase() == 2 && !isShieldUp() && random.nextFloat() < 0.28F) {
            entityData.set(SHIELD_UP, true);
            startUtility("put_up_shield", 20, 60);
            return;
        }
        if (phase() == 2 && isShieldUp() && random.nextFloat() < 0.12F) {
            entityData.set(SHIELD_UP, false);
            startUtility("put_down_shield", 20, 50);
            return;
        }

        List<Attack> pool;
        // Beyond 7 blocks each phase draws from a shorter list of reach or closing moves; the
        // choice is uniform among the list entries.
        if (phase() == 4) {
            pool = distance > 7.0D
                    ? List.of(Attack.SOUL_GRAB, Attack.SOUL_STOMP, Attack.SOUL_2)
                    : List.of(Attack.SOUL_1, Attack.SOUL_2, Attack.SOUL_3, Attack.SOUL_GRAB, Attack.SOUL_STOMP);
        } else if (phase() == 3) {
            pool = distance > 7.0D
                    ? List.of(Attack.SCREAM, Attack.GRAB, Attack.STOMP)
                    : List.of(Attack.NO_SHIELD_1, Attack.NO_SHIELD_2, Attack.STAB_SLASH, Attack.GRAB, Attack.STOMP, Attack.SCREAM);
        } else if (isShieldUp()) {
            pool = distance > 7.0D
                    ? List.of(Attack.FLAMETHROWER, Attack.CHARGE, Attack.SCREAM)
                    : List.of(Attack.SHIELD_BASH, Attack.SHIELD_COMBO, Attack.SHIELD_SLAM, Attack.STOMP, Attack.FLAMETHROWER);
        } else {
            pool = List.of(Attack.STAB_SLASH, Attack.STOMP, Attack.SCREAM, Attack.SHIELD_BASH);
        }

        // The pool is never empty, so nextInt receives a positive bound.
        beginAttack(pool.get(random.nextInt(pool.size())), target);
    }

    /**
     * Resets the per-attack counters and starts the attack clip for its full duration; the next
     * tick's tickAttack starts at age 1.
     */
    private void beginAttack(Attack attack, LivingEntity target) {
        activeAttack = attack;
        lockedTarget = target;
        attackAge = 0;
        impactIndex = 0;
        grabConfirmed = false;
        setAnimation(attack.animation, attack.duration);
        getNavigation().stop();
        setDeltaMovement(Vec3.ZERO);
    }

    /**
     * Runs one attack tick: sounds for this age, facing, movement, the grab check, at most one
     * impact, then completion at duration.
     */
    private void tickAttack() {
        attackAge++;
        playAttackSounds(activeAttack, attackAge);
        getNavigation().stop();

        if (lockedTarget != null && lockedTarget.isAlive() && activeAttack.faceTarget) {
            lookAt(lockedTarget, 35.0F, 35.0F);
        }

        // The charge run is the only attack that moves: 0.9 blocks per tick horizontally toward
        // the locked target, with vertical speed kept so gravity still applies.
        if (activeAttack == Attack.CHARGE_RUN && lockedTarget != null && lockedTarget.isAlive()) {
            Vec3 dir = lockedTarget.position().subtract(position()).normalize().scale(0.9D);
            setDeltaMovement(dir.x, getDeltaMovement().y, dir.z);
        } else {
            setDeltaMovement(Vec3.ZERO);
        }

        // Grabs check reach at age 29, before the first grab impact at 50; a miss plays a 50-tick
        // miss clip, drops the attack and waits 45 ticks.
        if ((activeAttack == Attack.GRAB || activeAttack == Attack.SOUL_GRAB) && attackAge == 29) {
            grabConfirmed = lockedTarget != null && lockedTarget.isAlive()
                    && distanceTo(lockedTarget) <= 6.0D;
            if (!grabConfirmed) {
                setAnimation(activeAttack == Attack.SOUL_GRAB ? "soul_sword_grab_miss" : "grab_miss", 50);
                activeAttack = null;
                lockedTarget = null;
                cooldown = 45;
                return;
            }
        }

        // Impact ages must be ascending, and at most one fires per tick, so consecutive ages such
        // as 20 to 25 give six separate hits.
        int[] impacts = activeAttack.impacts;
        if (impactIndex < impacts.length && attackAge >= impacts[impactIndex]) {
            applyImpact(activeAttack, lockedTarget, impactIndex++);
        }

        // Duration matches the clip length set in beginAttack, so the attack and its animation end
        // together.
        if (attackAge >= activeAttack.duration) {
            finishAttack();
        }
    }

    /**
     * A charge chains into the run and then the stop, each a full attack with its own impacts;
     * other attacks wait 25 to 54 ticks.
     */
    private void finishAttack() {
        if (activeAttack == Attack.CHARGE) {
            beginAttack(Attack.CHARGE_RUN, lockedTarget);
            return;
        }
        if (activeAttack == Attack.CHARGE_RUN) {
            beginAttack(Attack.CHARGE_STOP, lockedTarget);
            return;
        }
        activeAttack = null;
        lockedTarget = null;
        clearAnimation();
        cooldown = 25 + random.nextInt(30);
    }

    /**
     * Chooses the hit behaviour by attack properties in order: area, flamethrower, grab, then a
     * single-target hit limited by range.
     */
    private void applyImpact(Attack attack, LivingEntity target, int index) {
        if (attack.slashFx) {
            spawnEffect("slash", 30);
        }

        // Area attacks hit everything in range and ignore the locked target; the particle spread
        // is half the radius.
        if (attack.areaRadius > 0.0D) {
            damageArea(attack.areaRadius, attack.damage, attack.knockback);
            if (level() instanceof ServerLevel sl) {
                sl.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, getX(), getY() + 0.2D, getZ(),
                        80, attack.areaRadius / 2.0D, 0.3D, attack.areaRadius / 2.0D, 0.04D);
            }
            return;
        }

        // Each flamethrower impact sets 80 ticks of fire and deals fire damage if the target is
        // within 16 blocks.
        if (attack == Attack.FLAMETHROWER) {
            if (target != null && target.isAlive() && distanceTo(target) <= 16.0F) {
                target.setRemainingFireTicks(80);
                target.hurt(damageSources().onFire(), attack.damage);
            }
            return;
        }

        // Grab impacts: the first holds the target 2.2 blocks ahead and 2 up for 45% damage, for
        // example 10.8 of GRAB's 24; the second deals full damage and throws the target away.
        if (attack.grab) {
            if (!grabConfirmed || target == null || !target.isAlive()) {
                return;
            }
            if (index == 0) {
                Vec3 hold = position().add(getLookAngle().scale(2.2D)).add(0.0D, 2.0D, 0.0D);
                target.teleportTo(hold.x, hold.y, hold.z);
                target.hurt(damageSources().mobAttack(this), attack.damage * 0.45F);
            } else {
                target.hurt(damageSources().mobAttack(this), attack.damage);
                Vec3 launch = target.position().subtract(position()).normalize().scale(1.7D);
                target.push(launch.x, 0.8D, launch.z);
            }
            return;
        }

        // Knockback pushes along the horizontal-and-vertical direction to the target scaled by the
        // attack's value, with a fixed 0.35 upward push.
        if (target != null && target.isAlive() && distanceTo(target) <= attack.range) {
            target.hurt(damageSources().mobAttack(this), attack.damage);
            if (attack.knockback > 0.0D) {
                Vec3 push = target.position().subtract(position()).normalize().scale(attack.knockback);
                target.push(push.x, 0.35D, push.z);
            }
        }
    }

    /**
     * Locks the boss for the clip length and sets the cooldown that begins once the lock ends.
     */
    private void startUtility(String animation, int ticks, int nextCooldown) {
        setAnimation(animation, ticks);
        utilityLockTicks = ticks;
        cooldown = nextCooldown;
        getNavigation().stop();
        setDeltaMovement(Vec3.ZERO);
    }

    /**
     * Moving means horizontal speed over 0.05 blocks per tick with no attack running; the cooldown
     * of 11 with a post-decrement check plays the steps every 12 ticks.
     */
    private void tickMovementSounds() {
        boolean moving = getDeltaMovement().horizontalDistanceSqr() > 0.0025D && activeAttack == null && isAwakened();
        if (!moving) {
            // Reset so the next movement plays a step sound at once.
            movementSoundCooldown = 0;
            return;
        }
        if (movementSoundCooldown-- > 0) {
            return;
        }
        playCustom(EvoBoss.STEP.get(), 3.2F, randomPitch());
        playCustom(EvoBoss.CHAIN.get(), 2.8F, randomPitch());
        playCustom(EvoBoss.ARMOR_STEP.get(), 3.0F, randomPitch());
        movementSoundCooldown = 11;
    }

    /**
     * Uniform pitch in 0.9 to 1.1.
     */
    private float randomPitch() {
        return 0.9F + random.nextFloat() * 0.2F;
    }

    /**
     * A null player argument sends the sound to all nearby players, including any player who
     * caused it.
     */
    private void playCustom(SoundEvent sound, float volume, float pitch) {
        level().playSound(null, getX(), getY(), getZ(), sound, SoundSource.HOSTILE, volume, pitch);
    }

    /**
     * Per-attack sound schedules keyed on attack age; most ages match the impact ages in the
     * Attack table.
     */
    private void playAttackSounds(Attack attack, int age) {
        if (attack == null) {
            return;
        }

        switch (attack) {
            case FLAMETHROWER -> {
                if (age == 15) {
                    playCustom(EvoBoss.SWING.get(), 5.0F, randomPitch());
                    playCustom(EvoBoss.GRUNT.get(), 5.0F, randomPitch());
                }
                if (age == 20) {
                    playCustom(EvoBoss.SHIELD_IMPACT.get(), 5.0F, randomPitch());
                    playCustom(EvoBoss.SLAM.get(), 5.0F, randomPitch());
                }
                // Loop cue at ages 25, 45, 65, 85, 105 and 125.
                if (age >= 25 && age <= 125 && age % 20 == 5) {
                    playCustom(EvoBoss.SHIELD_FLAMETHROWER_LOOP.get(), 1.2F, 1.0F + random.nextFloat() * 0.1F);
                }
            }

            case SHIELD_BASH -> {
                if (age == 20) {
                    playCustom(EvoBoss.SWING.get(), 5.0F, randomPitch());
                    playCustom(EvoBoss.GRUNT.get(), 5.0F, randomPitch());
                }
                if (age == 25) {
                    playCustom(EvoBoss.SHIELD_IMPACT.get(), 5.0F, randomPitch());
                }
            }

            case SHIELD_COMBO -> {
                if (age == 20 || age == 40 || age == 70 || age == 100) {
                    playCustom(EvoBoss.SWING.get(), 5.0F, randomPitch());
                    playCustom(EvoBoss.GRUNT.get(), 5.0F, randomPitch());
                }
                if (age == 25 || age == 45 || age == 75 || age == 106) {
                    playCustom(EvoBoss.SHIELD_IMPACT.get(), 5.0F, randomPitch());
                    playCustom(EvoBoss.SLAM.get(), 4.0F, randomPitch());
                }
            }

            case SHIELD_SLAM, STOMP, SOUL_STOMP -> {
                if (age == 15) {
                    playCustom(EvoBoss.SWING.get(), 5.0F, randomPitch());
                    playCustom(EvoBoss.GRUNT.get(), 5.0F, randomPitch());
                }
                if (age == 20 || age == 43) {
                    playCustom(EvoBoss.SHIELD_IMPACT.get(), 5.0F, randomPitch());
                    playCustom(EvoBoss.SLAM.get(), 5.0F, randomPitch());
                }
            }

            case CHARGE -> {
                if (age == 15) {
                    playCustom(EvoBoss.GRUNT.get(), 5.0F, randomPitch());
                    playCustom(EvoBoss.SWING.get(), 5.0F, randomPitch());
                }
                if (age == 20) {
                    playCustom(EvoBoss.SHIELD_IMPACT.get(), 5.0F, randomPitch());
                    playCustom(EvoBoss.SLAM.get(), 5.0F, randomPitch());
                }
            }

            case CHARGE_RUN -> {
                if (age == 1) {
                    playCustom(EvoBoss.JUMP.get(), 4.0F, 0.9F);
                }
                if (age % 10 == 0) {
                    playCustom(EvoBoss.ARMOR_STEP.get(), 4.0F, randomPitch());
                }
            }

            case CHARGE_STOP -> {
                if (age == 10) {
                    playCustom(EvoBoss.SHIELD_IMPACT.get(), 5.0F, randomPitch());
                    playCustom(EvoBoss.SLAM.get(), 5.0F, randomPitch());
                }
            }

            case SCREAM -> {
                if (age == 18) {
                    playCustom(EvoBoss.SCREAM.get(), 6.0F, randomPitch());
                }
            }

            case GRAB, SOUL_GRAB -> {
                if (age == 20) {
                    playCustom(EvoBoss.CHAIN.get(), 5.0F, randomPitch());
                    playCustom(EvoBoss.GRUNT.get(), 5.0F, randomPitch());
                }
                if (age == 52) {
                    playCustom(EvoBoss.HIT.get(), 5.0F, randomPitch());
                }
                if (age == 94 || age == 95) {
                    playCustom(EvoBoss.SLAM.get(), 5.0F, randomPitch());
                    playCustom(EvoBoss.HIT.get(), 5.0F, randomPitch());
                }
            }

            // Generic sword cues: a swing 5 ticks before each impact, at least at age 1, and a hit
            // at the impact; for impact 30 the swing plays at 25 and the hit at 30.
            default -> {
                for (int impact : attack.impacts) {
                    if (age == Math.max(1, impact - 5)) {
                        playCustom(EvoBoss.SWORD_SWING.get(), 5.0F, randomPitch());
                        playCustom(EvoBoss.GRUNT.get(), 4.0F, randomPitch());
                    }
                    if (age == impact) {
                        playCustom(EvoBoss.SWORD_HIT.get(), 5.0F, randomPitch());
                        playCustom(EvoBoss.HIT.get(), 4.0F, randomPitch());
                    }
                }
            }
        }
    }

    /**
     * Cancels any running attack and starts the 200-tick imbue lock; the 250-tick cooldown only
     * starts to count after the lock ends.
     */
    private void beginSoulPhase() {
        entityData.set(PHASE, 4);
        entityData.set(SHIELD_UP, false);
        activeAttack = null;
        getNavigation().stop();
        setDeltaMovement(Vec3.ZERO);
        setAnimation("imbue_sword", 200);
        phaseTransitionTicks = 200;
        playCustom(EvoBoss.SUMMONING_CHANT.get(), 4.0F, 0.9F);
        cooldown = 250;
        summonMinions();
    }

    /**
     * Places four summon holes 5 blocks away at 0, 90, 180 and 270 degrees, each facing its own
     * angle.
     */
    private void summonMinions() {
        if (!(level() instanceof ServerLevel sl)) {
            return;
        }
        for (int i = 0; i < 4; i++) {
            double angle = Math.PI * 2.0D * i / 4.0D;
            SummonHoleEntity hole = EvoBoss.SUMMON_HOLE.get().create(sl);
            if (hole != null) {
                hole.moveTo(getX() + Math.cos(angle) * 5.0D, getY(), getZ() + Math.sin(angle) * 5.0D,
                        (float) Math.toDegrees(angle), 0.0F);
                sl.addFreshEntity(hole);
            }
        }
    }

    /**
     * Stage from durability: 500 to 375 is 1, below 375 is 2, below 250 is 3, below 125 is 4, and
     * 0 or less is 5; for example 500 minus a 130 hit leaves 370, stage 2.
     */
    private void updateShieldStage() {
        int stage = shieldHealth <= 0 ? 5 : shieldHealth < 125 ? 4 : shieldHealth < 250 ? 3 : shieldHealth < 375 ? 2 : 1;
        // Acts only on a stage change, so hits within the same quarter only play the hit sound.
        if (stage == entityData.get(SHIELD_STAGE)) {
            return;
        }
        entityData.set(SHIELD_STAGE, stage);
        // The last stage breaks the shield for good, moves to phase 3 and delays the next attack
        // by 180 ticks.
        if (stage == 5) {
            entityData.set(PHASE, 3);
            entityData.set(SHIELD_UP, false);
            setAnimation("shield_break_final", 160);
            spawnEffect("shield_break", 160);
            playCustom(EvoBoss.SHIELD_BREAK_FINAL.get(), 5.0F, randomPitch());
            cooldown = 180;
        } else {
            playCustom(EvoBoss.SHIELD_BREAK.get(), 5.0F, randomPitch());
            setAnimation("shield_break_state", 30);
            cooldown = 50;
        }
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (phase() < 2) {
            return false;
        }

        // A raised shield in phase 2 absorbs hits that have a causing entity and cancels the
        // damage; each hit costs at least 1 durability, so a 0.3 hit still removes 1.
        if (phase() == 2 && isShieldUp() && shieldHealth > 0 && source.getEntity() != null) {
            shieldHealth -= Math.max(1, Math.round(amount));
            playCustom(EvoBoss.SHIELD_HIT.get(), 5.0F, randomPitch());
            setAnimation("shield_hit", 5);
            updateShieldStage();
            return false;
        }

        boolean result = super.hurt(source, amount);
        // A 15% chance to flinch with a short clip, only between attacks, so running attacks are
        // not visually overridden.
        if (result && isAlive() && activeAttack == null && random.nextFloat() < 0.15F) {
            setAnimation("stun_hit", 5);
        }
        return result;
    }

    /**
     * Hits every living entity in the inflated box except bosses and their minions, pushing each
     * away from the boss.
     */
    private void damageArea(double radius, float damage, double knockback) {
        for (LivingEntity entity : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(radius),
                e -> e != this && !(e instanceof TowerSkeletonEntity) && !(e instanceof TowerSkeletonMinionEntity))) {
            entity.hurt(damageSources().mobAttack(this), damage);
            Vec3 push = entity.position().subtract(position()).normalize().scale(knockback);
            entity.push(push.x, 0.35D, push.z);
        }
    }

    /**
     * Spawns a short-lived effect entity at the boss's feet, facing its yaw.
     */
    private void spawnEffect(String type, int life) {
        if (!(level() instanceof ServerLevel sl)) {
            return;
        }
        BossEffectEntity effect = EvoBoss.BOSS_EFFECT.get().create(sl);
        if (effect != null) {
            effect.configure(type, life);
            effect.moveTo(getX(), getY() + 0.2D, getZ(), getYRot(), 0.0F);
            sl.addFreshEntity(effect);
        }
    }

    /**
     * Sets the name and duration together so the client and tickAnimationClock stay in step.
     */
    private void setAnimation(String animation, int ticks) {
        entityData.set(ANIMATION, animation);
        entityData.set(ANIMATION_TICKS, ticks);
    }

    /**
     * Blank name lets the animation predicate fall back to the looping clips.
     */
    private void clearAnimation() {
        entityData.set(ANIMATION, "");
        entityData.set(ANIMATION_TICKS, 0);
    }

    @Override
    protected void tickDeath() {
        deathTime++;
        setNoAi(true);
        setTarget(null);
        getNavigation().stop();
        setDeltaMovement(Vec3.ZERO);

        if (deathTime == 1) {
            setAnimation("death", 160);
            playCustom(EvoBoss.DEATH.get(), 6.0F, 0.9F);
        }
        if (deathTime == 90) {
            playCustom(EvoBoss.DEATH_SIZZLE.get(), 5.0F, 1.0F);
        }
        // chestSpawned guards the rewards so the chest and trophies spawn once; minions within 48
        // blocks are removed at the same time.
        if (deathTime == 145 && !chestSpawned && level() instanceof ServerLevel sl) {
            chestSpawned = true;
            RewardChestEntity chest = EvoBoss.REWARD_CHEST.get().create(sl);
            if (chest != null) {
                chest.moveTo(getX(), getY(), getZ(), getYRot(), 0.0F);
                sl.addFreshEntity(chest);
            }
            dropGuaranteedTrophy(sl, new ItemStack(EvoBoss.SKELETON_TROPHY_CHEST_ITEM.get()), 0.25D);
            dropGuaranteedTrophy(sl, new ItemStack(EvoBoss.SKELETON_TROPHY_HEAD_ITEM.get()), -0.25D);
            for (TowerSkeletonMinionEntity minion : sl.getEntitiesOfClass(TowerSkeletonMinionEntity.class,
                    getBoundingBox().inflate(48.0D))) {
                minion.discard();
            }
        }
        // Removal happens at tick 160, matching the length of the death clip.
        if (deathTime >= 160) {
            remove(Entity.RemovalReason.KILLED);
        }
    }

    /**
     * Drops sideways by the offset: 0.25 gives an X speed of 0.05, with 0.35 upward and a default
     * pickup delay.
     */
    private void dropGuaranteedTrophy(ServerLevel level, ItemStack stack, double sideOffset) {
        ItemEntity item = new ItemEntity(level, getX() + sideOffset, getY() + 0.8D, getZ(), stack);
        item.setDefaultPickUpDelay();
        item.setDeltaMovement(sideOffset * 0.2D, 0.35D, 0.0D);
        level.addFreshEntity(item);
    }

    @Override
    public void startSeenByPlayer(ServerPlayer player) {
        super.startSeenByPlayer(player);
        // Players who start tracking an awakened boss get the bar here; the player who wakes it
        // gets it in tickSleeping.
        if (isAwakened()) {
            bossBar.addPlayer(player);
        }
    }

    @Override
    public void stopSeenByPlayer(ServerPlayer player) {
        super.stopSeenByPlayer(player);
        bossBar.removePlayer(player);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("Phase", phase());
        tag.putInt("ShieldHealth", shieldHealth);
        tag.putInt("ShieldStage", shieldStage());
        tag.putBoolean("ShieldUp", isShieldUp());
        tag.putBoolean("ChestSpawned", chestSpawned);
        tag.putInt("UtilityLock", utilityLockTicks);
        tag.putInt("PhaseTransition", phaseTransitionTicks);
        tag.putBoolean("AnchorCaptured", anchorCaptured);
        tag.putDouble("AnchorX", anchorX);
        tag.putDouble("AnchorY", anchorY);
        tag.putDouble("AnchorZ", anchorZ);
        tag.putFloat("AnchorYaw", anchorYaw);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        entityData.set(PHASE, tag.getInt("Phase"));
        shieldHealth = tag.getInt("ShieldHealth");
        entityData.set(SHIELD_STAGE, tag.getInt("ShieldStage"));
        entityData.set(SHIELD_UP, tag.getBoolean("ShieldUp"));
        chestSpawned = tag.getBoolean("ChestSpawned");
        utilityLockTicks = tag.getInt("UtilityLock");
        phaseTransitionTicks = tag.getInt("PhaseTransition");
        anchorCaptured = tag.getBoolean("AnchorCaptured");
        anchorX = tag.getDouble("AnchorX");
        anchorY = tag.getDouble("AnchorY");
        anchorZ = tag.getDouble("AnchorZ");
        anchorYaw = tag.getFloat("AnchorYaw");
        setNoAi(phase() < 2);
    }

    /**
     * A forced clip plays once; otherwise the phase, the shield flag and whether the body moves
     * choose a looping idle or walk clip.
     */
    private PlayState animationPredicate(AnimationState<TowerSkeletonEntity> state) {
        String animation = entityData.get(ANIMATION);
        boolean forced = !animation.isBlank();
        if (!forced) {
            // Counts as moving if Geckolib reports movement, horizontal speed exceeds 0.02, or the
            // walk animation is still running.
            boolean moving = state.isMoving()
                    || getDeltaMovement().horizontalDistanceSqr() > 0.0004D
                    || walkAnimation.speed() > 0.01F;
            if (phase() == 0) {
                animation = "sleep";
            } else if (phase() == 1) {
                animation = "awaken";
            } else if (moving) {
                animation = phase() == 4 ? "walk_soul_sword"
                        : phase() == 3 ? "walk_no_shield"
                        : isShieldUp() ? "walk_shield" : "walk";
            } else {
                animation = phase() == 4 ? "idle_soul_sword"
                        : phase() == 3 ? "idle_no_shield"
                        : isShieldUp() ? "idle_shield" : "idle";
            }
        }

        // The controller's transition length of 2 ticks softens the switch between clips.
        Animation.LoopType loop = forced ? Animation.LoopType.PLAY_ONCE : Animation.LoopType.LOOP;
        state.getController().setAnimation(RawAnimation.begin().then(animation, loop));
        return PlayState.CONTINUE;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "main", 2, this::animationPredicate));
    }

    @Override
    public void setTarget(LivingEntity target) {
        if (target instanceof ServerPlayer player && player.gameMode.getGameModeForPlayer() != GameType.SURVIVAL) {
            target = null;
        }
        super.setTarget(target);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * Attack table: clip name, duration in ticks, ascending impact ages, damage, single-target
     * range, area radius (above 0 makes it an area hit), knockback scale and the flags slashFx,
     * grab and faceTarget.
     */
    private enum Attack {
        /**
         * Fires six 5-damage flame impacts 14 ticks apart, from age 48 to 118.
         */
        FLAMETHROWER("shield_flamethrower", 150, new int[]{48, 62, 76, 90, 104, 118}, 5.0F, 16.0D, 0.0D, 0.0D, false, false, true),
        SHIELD_BASH("shield_bash", 50, new int[]{25}, 18.0F, 6.0D, 0.0D, 1.0D, false, false, true),
        SHIELD_COMBO("shield_combo", 120, new int[]{25, 45, 75}, 18.0F, 7.0D, 0.0D, 1.0D, false, false, true),
        SHIELD_SLAM("shield_slam", 60, new int[]{20, 21, 22, 23, 24, 25}, 18.0F, 6.0D, 0.0D, 1.0D, false, false, true),
        /**
         * No impacts; it only winds up and then chains into CHARGE_RUN through finishAttack.
         */
        CHARGE("shield_charge", 60, new int[0], 0.0F, 0.0D, 0.0D, 0.0D, false, false, true),
        CHARGE_RUN("shield_charge_run", 40, new int[]{8, 20, 32}, 13.0F, 6.0D, 0.0D, 1.4D, false, false, true),
        CHARGE_STOP("shield_charge_stop", 30, new int[]{16}, 16.0F, 6.0D, 0.0D, 1.0D, false, false, true),
        /**
         * Radius above zero makes it an area hit, so the range of 0 is never used.
         */
        STOMP("stomp", 80, new int[]{25}, 20.0F, 0.0D, 5.0D, 1.0D, false, false, true),
        STAB_SLASH("stab_slash", 100, new int[]{32, 55, 57, 59, 61, 63, 65}, 16.0F, 14.0D, 0.0D, 0.8D, true, false, true),
        SCREAM("scream", 90, new int[]{42}, 14.0F, 0.0D, 13.0D, 1.5D, false, false, true),
        NO_SHIELD_1("combo_no_shield", 150, new int[]{30, 50, 80, 120}, 16.0F, 8.0D, 0.0D, 0.8D, true, false, true),
        NO_SHIELD_2("combo_2_no_shield", 130, new int[]{25, 45, 60, 95}, 16.0F, 8.0D, 0.0D, 0.8D, true, false, true),
        /**
         * The two impacts are the hold and the throw; the range check at age 29 decides whether
         * either applies.
         */
        GRAB("grab_player", 150, new int[]{50, 137}, 24.0F, 6.0D, 0.0D, 0.0D, false, true, true),
        SOUL_1("soul_sword_attack_1", 100, new int[]{30, 55}, 20.0F, 8.0D, 0.0D, 0.8D, true, false, true),
        SOUL_2("soul_sword_attack_2", 150, new int[]{30, 60, 110, 118}, 20.0F, 8.0D, 0.0D, 0.8D, true, false, true),
        SOUL_3("soul_sword_attack_3", 100, new int[]{30, 40, 50, 60}, 20.0F, 12.0D, 0.0D, 1.0D, true, false, true),
        SOUL_GRAB("soul_sword_grab_player", 150, new int[]{50, 137}, 30.0F, 6.0D, 0.0D, 0.0D, false, true, true),
        SOUL_STOMP("soul_sword_stomp", 80, new int[]{25}, 26.0F, 0.0D, 6.0D, 1.2D, false, false, true);

        final String animation;
        final int duration;
        final int[] impacts;
        final float damage;
        final double range;
        final double areaRadius;
        final double knockback;
        final boolean slashFx;
        final boolean grab;
        /**
         * Every constant in the table sets this true.
         */
        final boolean faceTarget;

        Attack(String animation, int duration, int[] impacts, float damage, double range, double areaRadius,
                double knockback, boolean slashFx, boolean grab, boolean faceTarget) {
            this.animation = animation;
            this.duration = duration;
            this.impacts = impacts;
            this.damage = damage;
            this.range = range;
            this.areaRadius = areaRadius;
            this.knockback = knockback;
            this.slashFx = slashFx;
            this.grab = grab;
            this.faceTarget = faceTarget;
        }
    }
}
