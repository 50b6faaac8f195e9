/*
 * Runs a boss monster whose behaviour lives in the server side of tick. Each tick it caps health,
 * updates a purple boss bar and growls at random intervals. Once it has a target it plays a
 * spotting roar, walks to within 7 blocks and, after a cooldown, starts one timed attack. The
 * attack name, tick counter and length are shared state: tickAttack fires sounds, area damage, a
 * leap or flame beams at fixed ticks, then returns to passive. Animation names reach clients
 * through a synced string that the GeckoLib controller reads, and death runs a 105-tick sequence
 * that drops a trophy head.
 */
package fr.lorrilor.evoboss.entity;

import fr.lorrilor.evoboss.EvoBoss;

import net.minecraft.core.particles.ParticleTypes;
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
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class HydraEntity extends Monster implements GeoEntity {
    public static final float MAX_BOSS_HEALTH = 1024.0F;

    /**
     * Holds the full animation name. Only setAnimation writes it on the server, and
     * animationPredicate reads it on each client to choose the clip.
     */
    private static final EntityDataAccessor<String> ANIMATION = SynchedEntityData.defineId(HydraEntity.class, EntityDataSerializers.STRING);
    private static final String PREFIX = "animation.hydra.";

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private final ServerBossEvent bar = new ServerBossEvent(Component.translatable("entity.evoboss.hydra"), BossEvent.BossBarColor.PURPLE, BossEvent.BossBarOverlay.PROGRESS);

    /**
     * Counts idle ticks before the next attack. It only decrements while a spotted target exists
     * and no attack runs, and it is reset to 50–99 when an attack ends.
     */
    private int cooldown = 80;
    /**
     * Counts from 0, set by begin, up to attackLength, where tickAttack ends the attack.
     */
    private int attackTick;
    private int attackLength;
    private int ambientTimer = 80;
    /**
     * An empty string means no attack is running. tick uses it to choose between running the
     * attack timeline and moving or picking a new attack.
     */
    private String attack = "";
    /**
     * Set when the spotting roar starts and cleared whenever the target is lost or dead, so each
     * new target triggers the roar again.
     */
    private boolean spotted;

    public HydraEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.xpReward = 600;
        // Keeps the boss from despawning when players move away.
        this.setPersistenceRequired();
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, MAX_BOSS_HEALTH)
                .add(Attributes.ATTACK_DAMAGE, 18.0D)
                .add(Attributes.ARMOR, 16.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.18D)
                .add(Attributes.FOLLOW_RANGE, 48.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0D);
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { super.defineSynchedData(builder); builder.define(ANIMATION, PREFIX + "passive"); }
    /**
     * The player goal only accepts ServerPlayers in survival mode and needs line of sight. Revenge
     * targeting via HurtByTargetGoal has priority over it.
     */
    @Override protected void registerGoals() { this.targetSelector.addGoal(1, new HurtByTargetGoal(this)); this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, 10, true, false, living -> living instanceof ServerPlayer player && player.gameMode.getGameModeForPlayer() == GameType.SURVIVAL)); }
    /**
     * Covers every caller, including HurtByTargetGoal: a creative or spectator player hitting the
     * boss is replaced by no target.
     */
    @Override public void setTarget(LivingEntity target) { if (target instanceof ServerPlayer player && player.gameMode.getGameModeForPlayer() != GameType.SURVIVAL) target = null; super.setTarget(target); }
    @Override public boolean fireImmune() { return true; }

    @Override
    public void tick() {
        super.tick();
        // All AI runs on the server; clients only render from the synced animation name and entity
        // state.
        if (this.level().isClientSide) return;
        // Caps health so bar progress stays within 0–1. For example, 512 health gives progress
        // 0.5.
        if (this.getHealth() > MAX_BOSS_HEALTH) this.setHealth(MAX_BOSS_HEALTH);
        this.bar.setProgress(this.getHealth() / MAX_BOSS_HEALTH);
        // A dying boss still updates its bar but runs no AI; tickDeath takes over.
        if (this.isDeadOrDying()) return;
        // The next growl comes 80–159 ticks later, at a pitch between 0.9 and 1.1.
        if (--ambientTimer <= 0) { play(EvoBoss.HYDRA_GROWL.get(), 3.0F, 0.9F + this.random.nextFloat() * 0.2F); ambientTimer = 80 + this.random.nextInt(80); }

        LivingEntity target = this.getTarget();
        if (target == null || !target.isAlive()) {
            spotted = false;
            // Only falls back to passive when no attack is in progress; the attack name is left
            // untouched.
            if (attack.isEmpty()) setAnimation("passive");
            return;
        }

        if (!spotted) {
            spotted = true;
            // The spot reaction is run as a 55-tick attack with no effects, and returning here
            // skips movement on the roar tick.
            begin("spot_player", 55);
            play(EvoBoss.HYDRA_ROAR.get(), 4.0F, 1.0F);
            return;
        }

        this.lookAt(target, 12.0F, 12.0F);
        // While an attack runs, only its timeline advances; movement and cooldown are skipped.
        if (!attack.isEmpty()) {
            tickAttack(target);
            return;
        }

        double dist = this.distanceTo(target);
        if (dist > 7.0D) this.getNavigation().moveTo(target, 1.0D); else this.getNavigation().stop();
        // Post-decrement: with cooldown 80, chooseAttack first runs on the 81st eligible tick.
        if (cooldown-- > 0) return;
        chooseAttack(target);
    }

    /**
     * One roll is tested against the branches in order, so earlier ranges win. At distance 5 with
     * roll 0.3, the tail check fails (0.3 ≥ 0.22) and a stomp starts. At distance 20 with roll 0.3
     * the boss leaps, and with roll 0.6 it falls through to a 100-tick flamethrower. A bite picks
     * head 1–5 at random.
     */
    private void chooseAttack(LivingEntity target) {
        double dist = this.distanceTo(target);
        float roll = this.random.nextFloat();
        if (dist < 8.0D && roll < 0.22F) begin(this.random.nextBoolean() ? "tail_swipe_left" : "tail_swipe_right", 55);
        else if (dist < 13.0D && roll < 0.45F) begin(this.random.nextBoolean() ? "stomp_left" : "stomp_right", 60);
        else if (dist < 11.0D && roll < 0.78F) begin("head_" + (1 + this.random.nextInt(5)) + "_bite", 45);
        else if (dist > 15.0D && roll < 0.45F) begin(this.random.nextBoolean() ? "leap_turn_left" : "leap_turn_right", 60);
        else begin(this.random.nextBoolean() ? "head_1_flamethrower" : "head_4_flamethrower", 100);
    }

    /**
     * Also used for spot_player. That name matches no branch in tickAttack, so only its timer
     * runs.
     */
    private void begin(String name, int length) { attack = name; attackTick = 0; attackLength = length; setAnimation(name); this.getNavigation().stop(); }

    /**
     * Chooses the attack kind by matching the name, then fires effects on exact tick numbers
     * measured from begin.
     */
    private void tickAttack(LivingEntity target) {
        attackTick++;
        this.getNavigation().stop();
        if (attack.contains("bite")) {
            if (attackTick == 10) play(EvoBoss.HYDRA_GRUNT.get(), 3.0F, 1.0F);
            if (attackTick == 15) play(EvoBoss.HYDRA_BITE.get(), 2.5F, 1.0F);
            // Hits on ticks 20, 22, 24 and 26: four pulses of 24 damage.
            if (attackTick >= 20 && attackTick <= 27 && attackTick % 2 == 0) damageRadius(6.0D, 24.0F, 2.5D);
        } else if (attack.startsWith("stomp")) {
            if (attackTick == 35) { play(EvoBoss.HYDRA_STOMP.get(), 4.0F, 1.0F); damageRadius(9.0D, 28.0F, 3.5D); groundCrackParticles(); }
        } else if (attack.startsWith("tail")) {
            if (attackTick == 20) play(EvoBoss.HYDRA_GRUNT.get(), 3.0F, 1.0F);
            // Hits on ticks 24, 27, 30 and 33, which are the multiples of 3 from 22 to 35.
            if (attackTick >= 22 && attackTick <= 35 && attackTick % 3 == 0) damageRadius(11.0D, 22.0F, 5.0D);
        } else if (attack.startsWith("leap")) {
            // Launches toward the target's position: horizontal speed 1.25 along the unit
            // direction, vertical 0.75. The landing effects on tick 42 are fixed in time, not tied
            // to actually touching ground.
            if (attackTick == 20) { play(EvoBoss.HYDRA_LEAP.get(), 4.0F, 1.0F); Vec3 d = target.position().subtract(this.position()).normalize(); this.setDeltaMovement(d.x * 1.25D, 0.75D, d.z * 1.25D); }
            if (attackTick == 42) { play(EvoBoss.HYDRA_LAND.get(), 4.0F, 1.0F); damageRadius(10.0D, 20.0F, 4.0D); groundCrackParticles(); }
        } else if (attack.contains("flamethrower")) {
            if (attackTick == 26) play(EvoBoss.HYDRA_FLAMETHROWER.get(), 4.0F, 1.0F);
            // Emits a beam on every multiple of 3 from 30 to 81, which makes 18 pulses.
            if (attackTick >= 28 && attackTick <= 82 && attackTick % 3 == 0) flamethrower(target);
        }
        // Clears the attack and picks a cooldown of 50–99 ticks before the next one.
        if (attackTick >= attackLength) { attack = ""; setAnimation("passive"); cooldown = 50 + this.random.nextInt(50); }
    }

    /**
     * Samples 23 points spaced 0.72 blocks apart, from 5 blocks above the boss's feet toward the
     * target's eyes, reaching about 16.6 blocks. Each living entity near a point is hurt, so one
     * overlapping several points is hit several times per pulse.
     */
    private void flamethrower(LivingEntity target) {
        Vec3 origin = this.position().add(0.0D, 5.0D, 0.0D);
        Vec3 direction = target.getEyePosition().subtract(origin).normalize();
        // tick returns early on clients, so the level here is a ServerLevel.
        ServerLevel server = (ServerLevel) this.level();
        for (int i = 1; i < 24; i++) {
            Vec3 point = origin.add(direction.scale(i * 0.72D));
            server.sendParticles(ParticleTypes.FLAME, point.x, point.y, point.z, 2, 0.18D, 0.18D, 0.18D, 0.01D);
            server.sendParticles(ParticleTypes.LAVA, point.x, point.y, point.z, 1, 0.08D, 0.08D, 0.08D, 0.0D);
            for (LivingEntity victim : this.level().getEntitiesOfClass(LivingEntity.class, new AABB(point, point).inflate(0.85D), v -> v != this && v.isAlive())) {
                victim.hurt(this.damageSources().onFire(), 5.0F);
                victim.setRemainingFireTicks(60);
            }
        }
    }

    /**
     * The area is the boss's bounding box grown by radius on every side, so a box rather than a
     * sphere. Knockback points horizontally away from the boss, scaled by knockback, with a fixed
     * upward push of 0.6.
     */
    private void damageRadius(double radius, float amount, double knockback) {
        for (LivingEntity victim : this.level().getEntitiesOfClass(LivingEntity.class, this.getBoundingBox().inflate(radius), v -> v != this && v.isAlive())) {
            victim.hurt(this.damageSources().mobAttack(this), amount);
            Vec3 delta = victim.position().subtract(this.position()).normalize().scale(knockback);
            victim.push(delta.x, 0.6D, delta.z);
        }
    }

    private void groundCrackParticles() {
        if (this.level() instanceof ServerLevel server) {
            server.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, this.getX(), this.getY() + 0.2D, this.getZ(), 18, 2.5D, 0.15D, 2.5D, 0.03D);
            server.sendParticles(ParticleTypes.LARGE_SMOKE, this.getX(), this.getY() + 0.2D, this.getZ(), 14, 2.5D, 0.15D, 2.5D, 0.02D);
        }
    }

    /**
     * Names already starting with "animation." pass through unchanged; others get PREFIX, so
     * "passive" becomes "animation.hydra.passive".
     */
    private void setAnimation(String shortName) { this.entityData.set(ANIMATION, shortName.startsWith(PREFIX.substring(0, 10)) ? shortName : PREFIX + shortName); }
    /**
     * A null player sends the sound to every nearby listener.
     */
    private void play(SoundEvent sound, float volume, float pitch) { this.level().playSound(null, this.blockPosition(), sound, SoundSource.HOSTILE, volume, pitch); }

    /**
     * The hit sound only plays when the damage was actually applied.
     */
    @Override public boolean hurt(DamageSource source, float amount) { boolean result = super.hurt(source, amount); if (result && !this.level().isClientSide) play(EvoBoss.HYDRA_HIT.get(), 2.0F, 0.9F + this.random.nextFloat() * 0.2F); return result; }

    @Override
    protected void tickDeath() {
        // Runs once, on the first death tick: the death animation and sound.
        if (this.deathTime == 0 && !this.level().isClientSide) { setAnimation("death"); play(EvoBoss.HYDRA_DEATH.get(), 5.0F, 1.0F); }
        this.deathTime++;
        // The trophy drops at tick 100, and the entity is removed at tick 105.
        if (this.deathTime == 100 && !this.level().isClientSide) spawnAtLocation(new ItemStack(EvoBoss.HYDRA_TROPHY_HEAD_ITEM.get()));
        if (this.deathTime >= 105 && !this.level().isClientSide) this.remove(RemovalReason.KILLED);
    }

    /**
     * The boss bar follows entity tracking, so only players who can see the boss get the bar.
     */
    @Override public void startSeenByPlayer(ServerPlayer player) { super.startSeenByPlayer(player); this.bar.addPlayer(player); }
    @Override public void stopSeenByPlayer(ServerPlayer player) { super.stopSeenByPlayer(player); this.bar.removePlayer(player); }
    /**
     * Clears the bar on any removal so no player keeps a stale bar.
     */
    @Override public void remove(RemovalReason reason) { super.remove(reason); this.bar.removeAllPlayers(); }

    /**
     * Passive or idle states loop, using turn_right as the walking clip when the entity moves more
     * than 0.005 blocks per tick horizontally or its walk animation runs. Any other synced name
     * plays once.
     */
    private PlayState animationPredicate(AnimationState<HydraEntity> state) {
        String synchronizedAnimation = this.entityData.get(ANIMATION);
        if (synchronizedAnimation.endsWith("passive") || synchronizedAnimation.endsWith("idle")) {
            boolean moving = state.isMoving() || this.getDeltaMovement().horizontalDistanceSqr() > 0.000025D || this.walkAnimation.speed() > 0.005F;
            state.setAnimation(RawAnimation.begin().thenLoop(moving ? PREFIX + "turn_right" : PREFIX + "passive"));
            return PlayState.CONTINUE;
        }
        state.setAnimation(RawAnimation.begin().thenPlay(synchronizedAnimation));
        return PlayState.CONTINUE;
    }

    /**
     * Blends between clips over 2 ticks.
     */
    @Override public void registerControllers(AnimatableManager.ControllerRegistrar registrar) { registrar.add(new AnimationController<>(this, "hydra_main", 2, this::animationPredicate)); }
    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return this.cache; }
}
