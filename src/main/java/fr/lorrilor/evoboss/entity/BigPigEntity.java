/*
 * Runs a boss monster whose fight is a state machine driven by ticks on the server. Each tick
 * picks one of five paths: idle, a one-time intro, a one-time phase change at half health,
 * chasing, or advancing the current attack. An attack is a name with a tick counter and a length.
 * begin starts an attack, tickAttack fires its hits and animation changes at fixed ticks, and then
 * the attack is cleared and a random cooldown runs before choose rolls the next one. The animation
 * name goes into a synced data field, which the GeckoLib controller reads on the client. A boss
 * bar follows health and is shown to players who are tracking the entity.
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
import net.minecraft.sounds.SoundEvents;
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

public final class BigPigEntity extends Monster implements GeoEntity {
    /**
     * Also the divisor for boss bar progress and the source of the phase-two threshold (half of
     * it, 512), so it must match the MAX_HEALTH attribute for the bar to read 1.0 at full health.
     */
    public static final float MAX_BOSS_HEALTH = 1024.0F;

    /**
     * Name of the animation to play, synced to clients; the server writes it through setAnim and
     * predicate reads it.
     */
    private static final EntityDataAccessor<String> ANIMATION =
            SynchedEntityData.defineId(BigPigEntity.class, EntityDataSerializers.STRING);

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private final ServerBossEvent bar = new ServerBossEvent(Component.translatable("entity.evoboss.big_pig"),
            BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.PROGRESS);

    /**
     * Name of the running attack; empty means none, which is how tick chooses between chasing and
     * tickAttack.
     */
    private String attack = "";
    /**
     * Ticks since begin; the attack ends once this reaches attackLength.
     */
    private int attackTick;
    private int attackLength;
    /**
     * Ticks left before choose may roll an attack; it counts down only on chasing ticks and is
     * reset whenever an attack ends.
     */
    private int cooldown = 60;
    /**
     * Set when a live target is first seen, so start_battle plays once per engagement; losing the
     * target clears it, so the next target replays the intro.
     */
    private boolean spotted;
    /**
     * Turns true once, at or below half health, and never resets; it speeds movement, shortens
     * cooldowns and strengthens the earthquake.
     */
    private boolean phaseTwo;

    public BigPigEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.xpReward = 800;
        // Persistence stops the boss from despawning when players move away.
        this.setPersistenceRequired();
    }

    /**
     * A knockback resistance of 1.0 cancels knockback entirely.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, MAX_BOSS_HEALTH)
                .add(Attributes.ATTACK_DAMAGE, 22.0D)
                .add(Attributes.ARMOR, 18.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.19D)
                .add(Attributes.FOLLOW_RANGE, 56.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0D);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Clients show the idle loop until the server writes another name.
        builder.define(ANIMATION, "idle");
    }

    @Override
    protected void registerGoals() {
        // Retaliation ranks above player seeking, so whoever hurts the boss becomes its target
        // first.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        // Looks only for players in survival mode, with the must-see flag set, so unseen players
        // are not picked.
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, 10, true, false,
                entity -> entity instanceof ServerPlayer player && player.gameMode.getGameModeForPlayer() == GameType.SURVIVAL));
    }

    @Override
    public void setTarget(LivingEntity target) {
        // Every target assignment, including those made by goals, passes through here, so a player
        // outside survival is never kept as the target.
        if (target instanceof ServerPlayer player && player.gameMode.getGameModeForPlayer() != GameType.SURVIVAL) {
            target = null;
        }
        super.setTarget(target);
    }

    @Override
    public boolean fireImmune() {
        return true;
    }

    @Override
    public void tick() {
        super.tick();
        // All fight logic is server-only; clients only follow the synced animation name.
        if (this.level().isClientSide) return;
        // Updated before the death check so the bar keeps following health during the death
        // sequence; e.g. 256 health gives 0.25.
        this.bar.setProgress(this.getHealth() / MAX_BOSS_HEALTH);
        if (this.isDeadOrDying()) return;
        LivingEntity target = this.getTarget();
        if (target == null || !target.isAlive()) {
            this.spotted = false;
            // Only an empty attack resets to idle, so a running attack's animation is left in
            // place.
            if (this.attack.isEmpty()) this.setAnim("idle");
            return;
        }
        // The intro runs as an ordinary 70-tick attack, so tickAttack counts it down and applies a
        // cooldown when it ends.
        if (!this.spotted) {
            this.spotted = true;
            this.begin("start_battle", 70);
            return;
        }
        // Checked before the attack branch, so it interrupts any running attack and replaces it
        // with the 75-tick phase animation.
        if (!this.phaseTwo && this.getHealth() <= MAX_BOSS_HEALTH * 0.5F) {
            this.phaseTwo = true;
            this.begin("phase", 75);
            return;
        }
        this.lookAt(target, 12.0F, 12.0F);
        if (!this.attack.isEmpty()) {
            this.tickAttack(target);
            return;
        }
        // Beyond 6 blocks the boss paths to the target, at speed 1.25 in phase two; closer in it
        // stops, which is the range where melee can be rolled.
        if (this.distanceTo(target) > 6.0F) {
            this.getNavigation().moveTo(target, this.phaseTwo ? 1.25D : 1.0D);
        } else {
            this.getNavigation().stop();
        }
        this.setAnim(this.getNavigation().isInProgress() ? (this.phaseTwo ? "run" : "walk") : "idle");
        // Post-decrement: when cooldown is 0 the check fails, cooldown drops to -1 and choose runs
        // on that same tick.
        if (this.cooldown-- > 0) return;
        this.choose(target);
    }

    /**
     * One roll is tested against rising thresholds. Melee needs distance under 6 and a roll below
     * 0.32; otherwise the roll falls through. For example, roll 0.20 gives melee at 4 blocks but
     * shutter at 10 blocks. Up close the shares are 32, 16, 16, 14, 12 and 10 percent; at range
     * shutter takes 48 percent.
     */
    private void choose(LivingEntity target) {
        double distance = this.distanceTo(target);
        float roll = this.random.nextFloat();
        // nextInt(3) picks melee1, melee2 or melee3, each a 42-tick attack.
        if (distance < 6.0D && roll < 0.32) this.begin("melee" + (1 + this.random.nextInt(3)), 42);
        else if (roll < 0.48) this.begin("shutter", 50);
        else if (roll < 0.64) this.begin("eq_start", 90);
        else if (roll < 0.78) this.begin("hook_throw", 85);
        else if (roll < 0.90) this.begin("spinner_attack", 85);
        else this.begin("magma_start", 100);
    }

    /**
     * Also used for the intro and the phase change; stopping navigation makes every attack start
     * from standing.
     */
    private void begin(String name, int length) {
        this.attack = name;
        this.attackTick = 0;
        this.attackLength = length;
        this.setAnim(name);
        this.getNavigation().stop();
    }

    /**
     * Effects and animation switches fire on exact tick numbers, so changing an attack's length
     * means keeping those numbers below it.
     */
    private void tickAttack(LivingEntity target) {
        this.attackTick++;
        // Repeated every tick so nothing can restart movement mid-attack.
        this.getNavigation().stop();

        if (this.attack.startsWith("melee")) {
            // The hit lands on tick 18 of the swing rather than at begin.
            if (this.attackTick == 18) {
                this.damageCone(target, 5.5D, 26.0F, 2.2D);
                this.sound(SoundEvents.PLAYER_ATTACK_SWEEP, 2.0F, 0.7F);
            }
        } else if (this.attack.equals("shutter")) {
            if (this.attackTick == 22) {
                this.shutter(target);
                this.sound(SoundEvents.GENERIC_EXPLODE.value(), 2.5F, 0.8F);
            }
        } else if (this.attack.equals("eq_start")) {
            // One attack name drives a chain of animations, with the damage tied to the activation
            // frame at tick 42.
            if (this.attackTick == 20) this.setAnim("eq_pump");
            if (this.attackTick == 42) {
                this.setAnim("eq_activation");
                this.earthquake();
            }
            if (this.attackTick == 58) this.setAnim("eq_idle");
            if (this.attackTick == 76) this.setAnim("eq_finish");
        } else if (this.attack.equals("hook_throw")) {
            if (this.attackTick == 22) this.setAnim("hook_connect");
            if (this.attackTick == 38) {
                this.hook(target);
                this.setAnim("hook_fire");
            }
            if (this.attackTick == 62) this.setAnim("hook_connect_finish");
        } else if (this.attack.equals("spinner_attack")) {
            // Pulses on ticks 25, 30 and so on through 65, nine pulses in total, each a damage
            // pass plus a flame ring.
            if (this.attackTick >= 22 && this.attackTick <= 65 && this.attackTick % 5 == 0) {
                this.damageRadius(8.0D, 14.0F, 2.8D);
                this.ring(8.0D);
            }
        } else if (this.attack.equals("magma_start")) {
            if (this.attackTick == 25) this.setAnim("magma_shot");
            if (this.attackTick == 42) this.magma(target);
            if (this.attackTick == 75) this.setAnim("magma_end");
        }

        // Ending restores idle and sets a cooldown of 45 to 79 ticks in phase one, or 28 to 62 in
        // phase two, since nextInt(35) yields 0 to 34.
        if (this.attackTick >= this.attackLength) {
            this.attack = "";
            this.setAnim("idle");
            this.cooldown = (this.phaseTwo ? 28 : 45) + this.random.nextInt(35);
        }
    }

    /**
     * Hits entities in the inflated bounding box whose direction lies in the forward arc. A dot
     * product above 0.15 is roughly within 81 degrees of the flattened look vector. The direction
     * to the victim is not flattened, so height difference narrows the arc.
     */
    private void damageCone(LivingEntity target, double radius, float dmg, double kb) {
        for (LivingEntity victim : this.level().getEntitiesOfClass(LivingEntity.class,
                this.getBoundingBox().inflate(radius), e -> e != this && e.isAlive())) {
            Vec3 to = victim.position().subtract(this.position()).normalize();
            Vec3 look = this.getLookAngle().multiply(1.0D, 0.0D, 1.0D).normalize();
            if (to.dot(look) > 0.15D) {
                victim.hurt(this.damageSources().mobAttack(this), dmg);
                victim.push(to.x * kb, 0.35D, to.z * kb);
            }
        }
    }

    /**
     * The search area is a box rather than a sphere, so reach along diagonals exceeds radius.
     * Pushes point away from the boss with a fixed 0.65 lift.
     */
    private void damageRadius(double radius, float dmg, double kb) {
        for (LivingEntity victim : this.level().getEntitiesOfClass(LivingEntity.class,
                this.getBoundingBox().inflate(radius), e -> e != this && e.isAlive())) {
            victim.hurt(this.damageSources().mobAttack(this), dmg);
            Vec3 direction = victim.position().subtract(this.position()).normalize();
            victim.push(direction.x * kb, 0.65D, direction.z * kb);
        }
    }

    /**
     * Steps along the horizontal line to the target at points 2 through 19 blocks out, 18 points
     * in all, each hitting within 1.2 blocks. Neighbouring boxes overlap, so one entity can be hit
     * at several points in the same tick; the victim's post-hurt invulnerability normally absorbs
     * the repeats.
     */
    private void shutter(LivingEntity target) {
        if (!(this.level() instanceof ServerLevel server)) return;
        Vec3 dir = target.position().subtract(this.position()).multiply(1.0D, 0.0D, 1.0D).normalize();
        for (int i = 2; i < 20; i++) {
            Vec3 point = this.position().add(dir.scale(i));
            server.sendParticles(ParticleTypes.POOF, point.x, point.y + 0.3D, point.z, 5, 0.5D, 0.2D, 0.5D, 0.05D);
            for (LivingEntity victim : this.level().getEntitiesOfClass(LivingEntity.class,
                    new AABB(point, point).inflate(1.2D), e -> e != this && e.isAlive())) {
                victim.hurt(this.damageSources().mobAttack(this), 18.0F);
                victim.push(dir.x * 1.8D, 0.45D, dir.z * 1.8D);
            }
        }
    }

    /**
     * Four rings at radii 4, 8, 12 and 16, each with 32 particle points and a damage pass of
     * radius plus one (5, 9, 13, 17). Each pass covers the whole box, so an entity near the boss
     * is struck up to four times in the same tick.
     */
    private void earthquake() {
        if (!(this.level() instanceof ServerLevel server)) return;
        for (int wave = 1; wave <= 4; wave++) {
            double radius = wave * 4.0D;
            for (int i = 0; i < 32; i++) {
                double angle = Math.PI * 2.0D * i / 32.0D;
                double x = this.getX() + Math.cos(angle) * radius;
                double z = this.getZ() + Math.sin(angle) * radius;
                if (this.phaseTwo) {
                    server.sendParticles(ParticleTypes.FLAME, x, this.getY() + 0.15D, z, 2, 0.15D, 0.1D, 0.15D, 0.01D);
                } else {
                    server.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, x, this.getY() + 0.15D, z, 1, 0.15D, 0.1D, 0.15D, 0.01D);
                }
            }
            this.damageRadius(radius + 1.0D, this.phaseTwo ? 22.0F : 18.0F, 2.0D);
        }
    }

    /**
     * The offset points from target to boss, so the velocity pulls the target in. Velocity is
     * replaced rather than added, and a target 28 blocks or more away is left untouched.
     */
    private void hook(LivingEntity target) {
        Vec3 offset = this.position().subtract(target.position());
        if (offset.length() >= 28.0D) return;
        target.hurt(this.damageSources().mobAttack(this), 16.0F);
        Vec3 dir = offset.normalize();
        target.setDeltaMovement(dir.x * 1.8D, 0.5D, dir.z * 1.8D);
    }

    /**
     * Centred on the target's position on that tick, with a 4-block box.
     */
    private void magma(LivingEntity target) {
        if (!(this.level() instanceof ServerLevel server)) return;
        Vec3 pos = target.position();
        server.sendParticles(ParticleTypes.LAVA, pos.x, pos.y + 0.2D, pos.z, 45, 2.2D, 0.2D, 2.2D, 0.08D);
        server.sendParticles(ParticleTypes.FLAME, pos.x, pos.y + 0.3D, pos.z, 60, 2.8D, 0.3D, 2.8D, 0.03D);
        for (LivingEntity victim : this.level().getEntitiesOfClass(LivingEntity.class,
                new AABB(pos, pos).inflate(4.0D), e -> e != this && e.isAlive())) {
            // Fire damage carries no attacker, unlike the other attacks, which use
            // mobAttack(this).
            victim.hurt(this.damageSources().onFire(), 24.0F);
            victim.setRemainingFireTicks(100);
        }
    }

    /**
     * Visual only: 24 flame points evenly spaced on a circle one block above the boss's feet.
     */
    private void ring(double radius) {
        if (!(this.level() instanceof ServerLevel server)) return;
        for (int i = 0; i < 24; i++) {
            double angle = Math.PI * 2.0D * i / 24.0D;
            server.sendParticles(ParticleTypes.FLAME, this.getX() + Math.cos(angle) * radius, this.getY() + 1.0D,
                    this.getZ() + Math.sin(angle) * radius, 1, 0.0D, 0.0D, 0.0D, 0.0D);
        }
    }

    private void setAnim(String anim) {
        this.entityData.set(ANIMATION, anim);
    }

    private void sound(SoundEvent event, float volume, float pitch) {
        // A null player sends the sound to all nearby listeners.
        this.level().playSound(null, this.blockPosition(), event, SoundSource.HOSTILE, volume, pitch);
    }

    /**
     * Only hits that succeed switch the animation. The hurt animation overwrites any attack
     * animation, while the attack keeps running and its next setAnim call takes over.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        boolean ok = super.hurt(source, amount);
        if (ok && !this.level().isClientSide) this.setAnim("hurt" + (1 + this.random.nextInt(3)));
        return ok;
    }

    /**
     * Stretches death to 110 ticks: animation and sound on the first tick, the trophy drop at 100
     * and removal at 110. Each step is server-only.
     */
    @Override
    protected void tickDeath() {
        if (this.deathTime == 0 && !this.level().isClientSide) {
            this.setAnim("death");
            this.sound(SoundEvents.GENERIC_EXPLODE.value(), 3.0F, 0.55F);
        }
        this.deathTime++;
        if (this.deathTime == 100 && !this.level().isClientSide) {
            this.spawnAtLocation(EvoBoss.BIG_PIG_TROPHY_ITEM.get());
        }
        if (this.deathTime >= 110 && !this.level().isClientSide) this.remove(RemovalReason.KILLED);
    }

    @Override
    public void startSeenByPlayer(ServerPlayer player) {
        super.startSeenByPlayer(player);
        // The bar is shown only to players currently tracking the entity.
        this.bar.addPlayer(player);
    }

    @Override
    public void stopSeenByPlayer(ServerPlayer player) {
        super.stopSeenByPlayer(player);
        this.bar.removePlayer(player);
    }

    @Override
    public void remove(RemovalReason reason) {
        super.remove(reason);
        // Clears the bar however the boss leaves, so it does not stay on screen.
        this.bar.removeAllPlayers();
    }

    /**
     * idle, walk and run loop; every other name plays once and then falls back to looping idle.
     */
    private PlayState predicate(AnimationState<BigPigEntity> state) {
        String anim = this.entityData.get(ANIMATION);
        RawAnimation animation = anim.equals("idle") || anim.equals("walk") || anim.equals("run")
                ? RawAnimation.begin().thenLoop(anim)
                : RawAnimation.begin().thenPlay(anim).thenLoop("idle");
        return state.setAndContinue(animation);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A transition of 2 ticks blends between animations.
        controllers.add(new AnimationController<>(this, "main", 2, this::predicate));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
