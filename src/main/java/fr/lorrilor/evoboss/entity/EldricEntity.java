/*
 * Runs a server-side boss mob that stays dormant and shielded until a survival-mode player target
 * comes within 32 blocks, then plays a scripted opening and fights with timed skills. Each server
 * tick counts down cooldowns, refreshes the boss bar and reverts expired temporary magma, then
 * either advances the running attack by its tick counter or walks toward the target and, every 10
 * ticks, picks a skill by distance, view angle and cooldown. The current animation name lives in
 * synced entity data, which the GeckoLib controller reads to choose the clip and its loop mode. A
 * leap chains into an airborne state and then a landing that turns nearby floor into magma, which
 * is put back later or when the entity is removed.
 */
package fr.lorrilor.evoboss.entity;

import fr.lorrilor.evoboss.EvoBoss;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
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
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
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
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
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

public final class EldricEntity extends Monster implements GeoEntity {
	/**
	 * Serves both as the max health attribute and as the divisor for boss bar progress, so the bar
	 * is full at exactly this health.
	 */
	public static final float MAX_BOSS_HEALTH = 1024.0F;
	/**
	 * Written on the server through setAnimation and read by predicate to pick the GeckoLib clip.
	 */
	private static final EntityDataAccessor<String> ANIMATION = SynchedEntityData.defineId(EldricEntity.class, EntityDataSerializers.STRING);
	/**
	 * Set to true once in beginStartFight and never cleared by this class; it also selects the bar
	 * overlay in updateBossBar.
	 */
	private static final EntityDataAccessor<Boolean> AWAKENED = SynchedEntityData.defineId(EldricEntity.class, EntityDataSerializers.BOOLEAN);
	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
	private final ServerBossEvent bar = new ServerBossEvent(Component.translatable("entity.evoboss.eldric"), BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.NOTCHED_6);
	/**
	 * Remaining ticks per skill key; an entry is created by ready on first use and each tick
	 * lowers it toward 0.
	 */
	private final Map<String, Integer> skillCooldowns = new HashMap<>();
	/**
	 * While above 0, tick never calls chooseSkill.
	 */
	private int globalCooldown;
	/**
	 * Counts up from 0; tickAttack raises it before the per-attack handler runs, so handlers first
	 * see 1.
	 */
	private int attackTick;
	private int attackLength;
	/**
	 * An empty string means no attack is running and tick falls through to movement and skill
	 * choice.
	 */
	private String attack = "";
	/**
	 * Armed at leap tick 30; tick starts the landing only when this is set, the boss is on the
	 * ground and the attack is "air".
	 */
	private boolean leapActive;
	private int stepTimer;
	private int bossBarFlash;
	/**
	 * Captured when the leap starts, so a target that moves during the 23-tick windup does not
	 * change the jump direction.
	 */
	private Vec3 leapTarget = Vec3.ZERO;
	private final List<TempBlock> tempBlocks = new ArrayList<>();

	public EldricEntity(EntityType<? extends Monster> type, Level level) {
		super(type, level);
		this.xpReward = 700;
		// Keeps the boss from despawning when no player is near.
		this.setPersistenceRequired();
		// The boss bar stays hidden until intro tick 100.
		this.bar.setVisible(false);
	}

	public static AttributeSupplier.Builder createAttributes() {
		return Monster.createMonsterAttributes()
			.add(Attributes.MAX_HEALTH, MAX_BOSS_HEALTH)
			.add(Attributes.ATTACK_DAMAGE, 22.0D)
			.add(Attributes.ARMOR, 18.0D)
			.add(Attributes.MOVEMENT_SPEED, 0.25D)
			.add(Attributes.FOLLOW_RANGE, 32.0D)
			.add(Attributes.KNOCKBACK_RESISTANCE, 1.0D);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		// Matches the dormant state that tick enforces before awakening.
		builder.define(ANIMATION, "idle_prefight");
		builder.define(AWAKENED, false);
	}

	@Override
	protected void registerGoals() {
		this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
		// Only survival-mode players are picked; 10 is the random check interval and true requires
		// line of sight.
		this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, 10, true, false,
			living -> living instanceof ServerPlayer player && player.gameMode.getGameModeForPlayer() == GameType.SURVIVAL));
	}

	@Override
	public void setTarget(LivingEntity target) {
		// Any path that sets a target, including HurtByTargetGoal, drops players in other game
		// modes, so a creative player who hits the boss is not chased.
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
		// All behaviour is server-side; the client only runs the base tick and the animation
		// controller.
		if (this.level().isClientSide) {
			return;
		}
		this.skillCooldowns.replaceAll((k, v) -> Math.max(0, v - 1));
		if (this.globalCooldown > 0) this.globalCooldown--;
		this.updateBossBar();
		// Runs before the dying check so magma still reverts during the death sequence.
		this.restoreTemporaryBlocks();
		if (this.isDeadOrDying()) return;
		this.emitContinuousFx();
		this.repelOverlappingPlayers();
		LivingEntity target = this.getTarget();
		if (!this.isAwakened()) {
			this.getNavigation().stop();
			this.setAnimation("idle_prefight");
			// Resistance amplifier 4 is level V, which blocks all ordinary damage; the 5-tick
			// duration is renewed every dormant tick, so it lapses soon after awakening.
			this.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 5, 4, false, false));
			if (this.isSurvivalPlayer(target) && target.isAlive() && this.distanceTo(target) <= 32.0D) {
				this.beginStartFight();
			}
			return;
		}
		// The air state needs more than 4 ticks before a ground check counts; the check runs
		// before tickAttack, so it sees last tick's counter.
		if (this.leapActive && this.onGround() && this.attack.equals("air") && this.attackTick > 4) {
			this.beginLand();
		}
		// A running attack takes full control: no walking and no new skill until it ends.
		if (!this.attack.isEmpty()) {
			this.tickAttack(target);
			return;
		}
		if (this.isSurvivalPlayer(target) && target.isAlive()) {
			this.lookAt(target, 10.0F, 10.0F);
			double distance = this.distanceTo(target);
			if (distance > 3.5D) {
				this.getNavigation().moveTo(target, 1.25D);
				this.setAnimation("walk");
				// The step timer only counts down while walking, so sounds and lava particles come
				// every 18 walking ticks.
				if (--this.stepTimer <= 0) {
					this.play(this.random.nextBoolean() ? EvoBoss.ELDRIC_STEP_1.get() : EvoBoss.ELDRIC_STEP_2.get(), 2.0F,
						this.randomPitch());
					this.lavaFootstep();
					this.stepTimer = 18;
				}
			} else {
				this.getNavigation().stop();
				this.setAnimation("idle");
			}
			if (this.globalCooldown == 0 && this.tickCount % 10 == 0) this.chooseSkill(target, distance);
			return;
		}
		this.getNavigation().stop();
		this.setAnimation("idle");
	}

	public boolean isAwakened() { return entityData.get(AWAKENED); }

	private boolean isSurvivalPlayer(LivingEntity entity) {
		return entity instanceof ServerPlayer player && player.gameMode.getGameModeForPlayer() == GameType.SURVIVAL;
	}

	private void beginStartFight() {
		entityData.set(AWAKENED, true);
		this.begin("start_fight", 120);
		this.globalCooldown = 120;
	}

	/**
	 * The first matching branch wins, and ready is last in each condition, so a skill's cooldown
	 * is consumed only when its distance and view checks pass. For example, at 3.5 blocks attack_1
	 * is tried first; if it is cooling down, attack_2 (under 4) is tried, then attack_4 (under 5).
	 * From 11 to 14 blocks and beyond 20 no skill fits.
	 */
	private void chooseSkill(LivingEntity target, double distance) {
		if (!this.hasLineOfSight(target)) return;
		if (distance >= 14.0D && distance <= 20.0D && inFov(target, 60.0D) && ready("leap", 400))
			this.beginLeap(target);
		else if (distance >= 6.0D && distance <= 11.0D && inFov(target, 120.0D) && ready("attack_3", 400)) {
			this.begin("attack_3", 50);
			this.globalCooldown = 60;
		} else if (distance >= 3.0D && distance <= 6.0D && inFov(target, 100.0D) && ready("attack_1", 200)) {
			this.begin("attack_1", 60);
			this.globalCooldown = 70;
		} else if (distance < 4.0D && inFov(target, 90.0D) && ready("attack_2", 100)) {
			this.begin("attack_2", 30);
			this.globalCooldown = 60;
		} else if (distance < 5.0D && inFov(target, 120.0D) && ready("attack_4", 200)) {
			this.begin("attack_4", 50);
			this.globalCooldown = 60;
		}
	}

	/**
	 * Test-and-set: returns false while the key is cooling down, otherwise starts its cooldown and
	 * returns true.
	 */
	private boolean ready(String key, int cooldown) {
		if (this.skillCooldowns.getOrDefault(key, 0) > 0) return false;
		this.skillCooldowns.put(key, cooldown);
		return true;
	}

	/**
	 * The angle is the full cone width, so 60 allows 30 degrees either side. Both vectors keep
	 * their vertical part, so height difference counts, and the dot product is clamped because
	 * rounding can push it just outside acos's domain.
	 */
	private boolean inFov(LivingEntity target, double angle) {
		Vec3 look = this.getLookAngle().normalize();
		Vec3 to = target.position().subtract(this.position()).normalize();
		return Math.toDegrees(Math.acos(Math.max(-1.0D, Math.min(1.0D, look.dot(to))))) <= angle * 0.5D;
	}

	/**
	 * Resets the counter and stops navigation; callers set globalCooldown themselves.
	 */
	private void begin(String name, int length) {
		this.attack = name;
		this.attackTick = 0;
		this.attackLength = length;
		this.setAnimation(name);
		this.getNavigation().stop();
	}

	private void beginLeap(LivingEntity target) {
		this.begin("leap", 35);
		this.leapTarget = target.position();
		this.globalCooldown = 60;
	}

	private void beginLand() {
		this.leapActive = false;
		this.begin("land", 33);
		// Keeps any longer cooldown already running.
		this.globalCooldown = Math.max(this.globalCooldown, 40);
	}

	private void tickAttack(LivingEntity target) {
		this.attackTick++;
		this.getNavigation().stop();
		// During "air" the boss does not turn, so the jump heading stays fixed.
		if (target != null && target.isAlive() && !this.attack.equals("air")) this.lookAt(target, 10.0F, 10.0F);
		switch (this.attack) {
			case "start_fight" -> this.tickStartFight();
			case "attack_1" -> this.tickAttackOne();
			case "attack_2" -> this.tickAttackTwo();
			case "attack_3" -> this.tickAttackThree();
			case "attack_4" -> this.tickAttackFour();
			case "leap" -> this.tickLeap();
			case "land" -> this.tickLand();
			case "air" -> { }
		}
		// A finished leap becomes "air" with a fresh counter; "air" never ends by length and is
		// left only through beginLand, while every other attack returns to idle.
		if (this.attackTick >= this.attackLength) {
			if (this.attack.equals("leap")) {
				this.attack = "air";
				this.attackTick = 0;
				this.attackLength = 200;
				this.setAnimation("air");
			} else if (!this.attack.equals("air")) {
				this.attack = "";
				this.setAnimation("idle");
			}
		}
	}

	/**
	 * Opening timeline: anvil sound and spark ring at 3, anvil thrown at 18, notice sound at 40,
	 * bar shown at 100, forward jump at 119, just before the 120-tick length ends.
	 */
	private void tickStartFight() {
		if (this.attackTick == 3) {
			this.play(EvoBoss.ELDRIC_ANVIL_HIT.get(), 5.0F, this.randomPitch());
			this.spawnSparkRing(this.position().add(this.getLookAngle().scale(2.0D)).add(0.0D, 4.0D, 0.0D), 30);
		}
		if (this.attackTick == 40) this.play(EvoBoss.ELDRIC_NOTICE_PLAYER.get(), 1.0F, this.randomPitch());
		if (this.attackTick == 18) this.throwAnvilToSide();
		if (this.attackTick == 100) this.bar.setVisible(true);
		if (this.attackTick == 119) {
			this.removeEffect(MobEffects.DAMAGE_RESISTANCE);
			Vec3 forward = this.getLookAngle().multiply(1.0D, 0.0D, 1.0D).normalize().scale(2.5D);
			// Horizontal speed 2.5 along the flattened look direction with 1.5 upward.
			this.setDeltaMovement(forward.x, 1.5D, forward.z);
			this.play(EvoBoss.ELDRIC_LEAP.get(), 2.0F, this.randomPitch());
			this.leapActive = true;
		}
	}

	private void tickAttackOne() {
		if (this.attackTick == 20) {
			this.play(EvoBoss.ELDRIC_LEAP.get(), 1.0F, this.randomPitch());
			this.propel(1.0D);
		}
		// Runs every tick from 20 to 28, hitting within 2 blocks of the hammer point for 22 × 1.5
		// = 33 damage, 120 fire ticks and the mega slowdown.
		if (this.attackTick >= 20 && this.attackTick <= 28) this.hitAt(this.hammerPoint(), 2.0D, 1.5F, 12.0D, 2.0D, 120, true);
		if (this.attackTick == 25) {
			this.play(EvoBoss.ELDRIC_LAND.get(), 1.0F, this.randomPitch());
			this.spawnEldricFx("eldric_megahit_fx", this.hammerPoint(), 15, 2.0F);
			this.spawnSparkBurst(this.hammerPoint(), 25);
			this.jumpPlayers(16.0D, 0.42D);
		}
	}

	private void tickAttackTwo() {
		if (this.attackTick == 8) this.play(EvoBoss.ELDRIC_LEAP.get(), 1.0F, this.randomPitch());
		// Left-hand swipe for 22 damage with a mostly upward knockback of 6.
		if (this.attackTick >= 10 && this.attackTick <= 15) this.hitAt(this.leftHandPoint(), 2.0D, 1.0F, 3.0D, 6.0D, 0, false);
	}

	private void tickAttackThree() {
		if (this.attackTick == 20) this.play(EvoBoss.ELDRIC_LEAP.get(), 1.0F, this.randomPitch());
		if (this.attackTick == 27) this.propel(1.0D);
		// A 21-tick sweep with radius 3; sparks appear on ticks 28, 32, 36, 40 and 44.
		if (this.attackTick >= 25 && this.attackTick <= 45) {
			this.hitAt(this.hammerPoint(), 3.0D, 1.5F, 12.0D, 2.0D, 120, true);
			if (this.attackTick % 4 == 0) this.spawnSparkBurst(this.hammerPoint(), 10);
		}
	}

	private void tickAttackFour() {
		if (this.attackTick == 16) this.play(EvoBoss.ELDRIC_LEAP.get(), 1.0F, this.randomPitch());
		// Everything at 25: lift nearby players, six lava spikes at radius 5 and a foot hit.
		if (this.attackTick == 25) {
			this.play(EvoBoss.ELDRIC_LAND.get(), 1.0F, this.randomPitch());
			this.jumpPlayers(16.0D, 0.42D);
			this.spawnMagmaRing(5.0D, 6);
			this.hitAt(this.rightFootPoint(), 2.0D, 1.0F, 3.0D, 6.0D, 0, false);
		}
	}

	private void tickLeap() {
		if (this.attackTick == 23) {
			// Only the horizontal direction to the captured position is used, with speed 2.5 and a
			// fixed 1.5 upward.
			Vec3 direction = this.leapTarget.subtract(this.position()).multiply(1.0D, 0.0D, 1.0D).normalize();
			this.setDeltaMovement(direction.x * 2.5D, 1.5D, direction.z * 2.5D);
			this.play(EvoBoss.ELDRIC_LEAP.get(), 2.0F, this.randomPitch());
		}
		if (this.attackTick == 30) this.leapActive = true;
	}

	private void tickLand() {
		if (this.attackTick == 1) this.play(EvoBoss.ELDRIC_LAND.get(), 2.0F, this.randomPitch());
		if (this.attackTick == 5) {
			// hammerPoint is 2 blocks up, so subtracting 2 puts the impact at the boss's own
			// height, 2.6 blocks ahead.
			Vec3 impact = this.hammerPoint().add(0.0D, -2.0D, 0.0D);
			this.jumpPlayers(16.0D, 0.5D);
			this.spawnEldricFx("eldric_slam_fx", impact, 45, 2.0F);
			// Magma covers a radius of 5 for 480 game ticks; the explosions that follow use power
			// 1 and cannot break blocks.
			this.createTemporaryMagma(impact, 5, 480);
			this.explosionRing(impact, 5.0D, 5, 1.0F);
			this.hitAt(impact, 2.0D, 1.5F, 3.0D, 12.0D, 120, false);
		}
	}

	/**
	 * The search area is a cube of side 2 × radius around the point, not a sphere. Damage is the
	 * attack attribute times the multiplier, knockback points horizontally away from the center,
	 * and a victim standing exactly at the center gets no horizontal push.
	 */
	private void hitAt(Vec3 center, double radius, float damageMultiplier, double horizontal, double vertical, int fireTicks, boolean mega) {
		for (LivingEntity victim : this.level().getEntitiesOfClass(LivingEntity.class,
			new AABB(center, center).inflate(radius), v -> v != this && v.isAlive())) {
			victim.hurt(this.damageSources().mobAttack(this), (float) this.getAttributeValue(Attributes.ATTACK_DAMAGE) * damageMultiplier);
			Vec3 away = victim.position().subtract(center).multiply(1.0D, 0.0D, 1.0D).normalize();
			victim.push(away.x * horizontal, vertical, away.z * horizontal);
			if (fireTicks > 0) victim.setRemainingFireTicks(fireTicks);
			// Slowness amplifier 10 for 6 ticks all but roots the victim briefly.
			if (mega) victim.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 6, 10, false, false));
		}
	}

	private void repelOverlappingPlayers() {
		// Runs every tick, giving players within 1.8 blocks of the hitbox a small outward and
		// slightly downward push so they cannot stand inside the boss.
		for (Player player : this.level().getEntitiesOfClass(Player.class, this.getBoundingBox().inflate(1.8D), p -> !p.isSpectator())) {
			Vec3 away = player.position().subtract(this.position()).multiply(1.0D, 0.0D, 1.0D).normalize();
			player.push(away.x * 0.15D, -0.05D, away.z * 0.15D);
		}
	}

	private void emitContinuousFx() {
		if (!(this.level() instanceof ServerLevel server)) return;
		server.sendParticles(ParticleTypes.LARGE_SMOKE, this.getX() + 0.90D, this.getY() + 0.15D, this.getZ(), 2, 0.15D, 0.15D, 0.15D, 0.01D);
		server.sendParticles(ParticleTypes.LARGE_SMOKE, this.getX() - 0.90D, this.getY() + 0.15D, this.getZ(), 2, 0.15D, 0.15D, 0.15D, 0.01D);
		Vec3 hammer = this.hammerPoint();
		server.sendParticles(ParticleTypes.FLAME, hammer.x, hammer.y, hammer.z, 2, 0.25D, 0.25D, 0.25D, 0.01D);
	}

	private void lavaFootstep() {
		if (!(this.level() instanceof ServerLevel server)) return;
		Vec3 p = this.random.nextBoolean() ? this.rightFootPoint() : this.leftFootPoint();
		server.sendParticles(ParticleTypes.LAVA, p.x, p.y, p.z, 5, 0.15D, 0.15D, 0.15D, 0.02D);
	}

	private void propel(double force) {
		Vec3 forward = this.getLookAngle().multiply(1.0D, 0.0D, 1.0D).normalize().scale(force);
		// Adds to the current velocity rather than replacing it.
		this.setDeltaMovement(this.getDeltaMovement().add(forward.x, 0.0D, forward.z));
	}

	private void jumpPlayers(double radius, double up) {
		// Pushes every non-spectator player within the radius upward, without damage.
		for (Player p : this.level().getEntitiesOfClass(Player.class, this.getBoundingBox().inflate(radius), player -> !player.isSpectator())) p.push(0.0D, up, 0.0D);
	}

	/**
	 * Points are evenly spaced around the boss; with 6 they sit every 60 degrees. Each deals 12
	 * explosion-type damage and 80 fire ticks within a 1.5-block cube, so a victim inside two
	 * cubes is hit twice.
	 */
	private void spawnMagmaRing(double radius, int count) {
		for (int i = 0; i < count; i++) {
			double a = Math.PI * 2.0D * i / count;
			Vec3 p = this.position().add(Math.cos(a) * radius, 0.0D, Math.sin(a) * radius);
			this.spawnEldricFx("eldric_lava_spike", p, 25, 1.5F);
			if (this.level() instanceof ServerLevel server) {
				server.sendParticles(ParticleTypes.LAVA, p.x, p.y + 0.2D, p.z, 25, 0.5D, 0.1D, 0.5D, 0.02D);
				server.sendParticles(ParticleTypes.LARGE_SMOKE, p.x, p.y + 0.4D, p.z, 40, 0.35D, 0.25D, 0.35D, 0.02D);
			}
			for (LivingEntity victim : this.level().getEntitiesOfClass(LivingEntity.class, new AABB(p, p).inflate(1.5D), v -> v != this && v.isAlive())) {
				victim.hurt(this.damageSources().explosion(this, this), 12.0F);
				victim.setRemainingFireTicks(80);
			}
		}
	}

	private void explosionRing(Vec3 center, double radius, int count, float power) {
		if (!(this.level() instanceof ServerLevel server)) return;
		for (int i = 0; i < count; i++) {
			double a = this.random.nextDouble() * Math.PI * 2.0D;
			double r = this.random.nextDouble() * radius;
			// ExplosionInteraction.NONE leaves blocks intact, and hurt rejects explosion damage,
			// so the boss is not harmed by its own blasts.
			server.explode(this, center.x + Math.cos(a) * r, center.y, center.z + Math.sin(a) * r, power, Level.ExplosionInteraction.NONE);
		}
	}

	/**
	 * Converts the solid-render blocks one layer below the center within a disk of x² + z² ≤ r²;
	 * with radius 5 that is 81 columns. If landings overlap, the later entry records magma as the
	 * old state, but the earlier entry restores first, so the later one finds no magma and leaves
	 * the block as it is.
	 */
	private void createTemporaryMagma(Vec3 center, int radius, int duration) {
		if (!(this.level() instanceof ServerLevel server)) return;
		BlockPos c = BlockPos.containing(center);
		for (int x = -radius; x <= radius; x++) for (int z = -radius; z <= radius; z++) {
			if (x * x + z * z <= radius * radius) {
				BlockPos p = c.offset(x, -1, z);
				if (server.getBlockState(p).isSolidRender(server, p)) {
					BlockState old = server.getBlockState(p);
					// Flag 3 updates neighbours and sends the change to clients.
					server.setBlock(p, Blocks.MAGMA_BLOCK.defaultBlockState(), 3);
					this.tempBlocks.add(new TempBlock(p.immutable(), old, server.getGameTime() + duration));
				}
			}
		}
	}

	private void restoreTemporaryBlocks() {
		if (!(this.level() instanceof ServerLevel server) || this.tempBlocks.isEmpty()) return;
		long now = server.getGameTime();
		this.tempBlocks.removeIf(entry -> {
			if (now < entry.restoreAt()) return false;
			// Restores only blocks that are still magma, so a block changed since then is kept;
			// the entry is dropped either way.
			if (server.getBlockState(entry.pos()).is(Blocks.MAGMA_BLOCK)) server.setBlock(entry.pos(), entry.old(), 3);
			return true;
		});
	}

	private void spawnSparkRing(Vec3 center, int count) {
		if (!(this.level() instanceof ServerLevel server)) return;
		for (int i = 0; i < count; i++) {
			double a = Math.PI * 2.0D * i / count;
			// The radius is fixed at 6 blocks regardless of the center.
			server.sendParticles(ParticleTypes.FLAME, center.x + Math.cos(a) * 6.0D, center.y, center.z + Math.sin(a) * 6.0D, 1, 0.1D, 0.1D, 0.1D, 0.03D);
		}
	}

	private void spawnSparkBurst(Vec3 center, int count) {
		if (!(this.level() instanceof ServerLevel server)) return;
		server.sendParticles(ParticleTypes.FLAME, center.x, center.y, center.z, count, 1.5D, 1.0D, 1.5D, 0.12D);
		server.sendParticles(ParticleTypes.CRIT, center.x, center.y, center.z, count, 1.5D, 1.0D, 1.5D, 0.20D);
	}

	private void throwAnvilToSide() {
		if (this.level().isClientSide) return;
		Vec3 forward = this.getLookAngle().multiply(1.0D, 0.0D, 1.0D);
		// Looking straight up or down leaves no horizontal direction, so +Z is used to keep
		// normalize and the side vector meaningful.
		if (forward.lengthSqr() < 0.000001D) forward = new Vec3(0.0D, 0.0D, 1.0D);
		forward = forward.normalize();
		// Perpendicular to forward in the horizontal plane; the anvil flies 1.15 sideways, 0.25
		// forward and 0.65 up.
		Vec3 side = new Vec3(-forward.z, 0.0D, forward.x);
		Vec3 spawnPosition = this.leftHandPoint().add(side.scale(0.35D));
		Vec3 velocity = side.scale(1.15D).add(forward.scale(0.25D)).add(0.0D, 0.65D, 0.0D);

		BossEffectEntity anvil = EvoBoss.BOSS_EFFECT.get().create(this.level());
		// create can yield null, in which case nothing is thrown.
		if (anvil == null) return;
		anvil.configure("eldric_anvil", 120, velocity, true, true);
		anvil.setPos(spawnPosition.x, spawnPosition.y, spawnPosition.z);
		anvil.setYRot(this.getYRot());
		this.level().addFreshEntity(anvil);
	}

	private void spawnScrapMetal(Vec3 position, Vec3 velocity) {
		BossEffectEntity fx = EvoBoss.BOSS_EFFECT.get().create(this.level());
		if (fx == null) return;
		fx.configure("eldric_scrapmetal", 260, velocity, true, true);
		fx.setPos(position);
		this.level().addFreshEntity(fx);
	}

	private void spawnEldricFx(String type, Vec3 position, int life, float scale) {
		BossEffectEntity fx = EvoBoss.BOSS_EFFECT.get().create(this.level());
		if (fx == null) return;
		fx.configure(type, life);
		fx.setPos(position);
		this.level().addFreshEntity(fx);
	}

	/**
	 * 2.6 blocks ahead on the flattened look direction and 2 blocks up.
	 */
	private Vec3 hammerPoint() {
		return this.position().add(this.getLookAngle().multiply(1, 0, 1).normalize().scale(2.6D)).add(0.0D, 2.0D, 0.0D);
	}
	private Vec3 leftHandPoint() {
		return this.position().add(this.getLookAngle().multiply(1, 0, 1).normalize().scale(1.8D)).add(0.0D, 2.8D, 0.0D);
	}

	private Vec3 rightFootPoint() { return localPoint(0.9D, 0.1D, 0.4D); }
	private Vec3 leftFootPoint() { return localPoint(-0.9D, 0.1D, 0.4D); }

	private Vec3 localPoint(double side, double up, double forward) {
		Vec3 f = this.getLookAngle().multiply(1, 0, 1).normalize();
		// r is forward rotated a quarter turn in the horizontal plane; a positive side moves along
		// r and a negative side the opposite way.
		Vec3 r = new Vec3(-f.z, 0, f.x);
		return this.position().add(f.scale(forward)).add(r.scale(side)).add(0.0D, up, 0.0D);
	}

	private void updateBossBar() {
		// Clamped at 0 so a negative health value never gives a negative progress.
		this.bar.setProgress(Math.max(0.0F, this.getHealth() / MAX_BOSS_HEALTH));
		if (this.bossBarFlash > 0) {
			this.bossBarFlash--;
			// From a start of 8, the decremented values 7 down to 0 give red, red, white, white,
			// red, red, white, white.
			this.bar.setColor(this.bossBarFlash / 2 % 2 == 0 ? BossEvent.BossBarColor.WHITE : BossEvent.BossBarColor.RED);
			this.bar.setOverlay(BossEvent.BossBarOverlay.PROGRESS);
		} else {
			this.bar.setColor(BossEvent.BossBarColor.RED);
			this.bar.setOverlay(this.isAwakened() ? BossEvent.BossBarOverlay.PROGRESS : BossEvent.BossBarOverlay.NOTCHED_6);
		}
	}

	private void setAnimation(String name) {
		// Names with the "animation." prefix are cut to their last dot segment, so
		// "animation.x.walk" becomes "walk".
		String animation = name.startsWith("animation.") ? name.substring(name.lastIndexOf('.') + 1) : name;
		this.entityData.set(ANIMATION, animation);
	}
	private void play(SoundEvent sound, float volume, float pitch) {
		this.level().playSound(null, this.blockPosition(), sound, SoundSource.HOSTILE, volume, pitch);
	}
	/**
	 * Gives pitches from 0.90 to 1.10.
	 */
	private float randomPitch() { return 0.90F + this.random.nextFloat() * 0.20F; }

	@Override
	public boolean hurt(DamageSource source, float amount) {
		// Fire and explosion damage is refused outright, so the bar does not flash for it.
		if (source.is(DamageTypeTags.IS_FIRE) || source.is(DamageTypeTags.IS_EXPLOSION)) return false;
		boolean result = super.hurt(source, amount);
		if (result && !this.level().isClientSide) this.bossBarFlash = 8;
		return result;
	}

	@Override
	protected void tickDeath() {
		if (this.deathTime == 0 && !this.level().isClientSide) {
			this.setAnimation("death");
			this.play(EvoBoss.ELDRIC_DEATH_GROWL.get(), 1.0F, this.randomPitch());
		}
		this.deathTime++;
		if (this.deathTime == 35 && !this.level().isClientSide) { this.hitAt(this.hammerPoint(), 3.0D, 1.5F, 12.0D, 2.0D, 120, true); this.play(EvoBoss.ELDRIC_LEAP.get(), 1.0F, this.randomPitch()); }
		if (this.deathTime == 55 && !this.level().isClientSide) this.play(EvoBoss.ELDRIC_LAND.get(), 1.0F, this.randomPitch());
		if (this.deathTime == 80 && this.level() instanceof ServerLevel server) server.sendParticles(ParticleTypes.POOF, this.getX(), this.getY() + 4.0D, this.getZ(), 150, 2.0D, 1.0D, 2.0D, 0.1D);
		if (this.deathTime == 80 && !this.level().isClientSide) this.spawnAtLocation(EvoBoss.ELDRIC_TROPHY_ITEM.get());
		if (this.deathTime >= 85 && !this.level().isClientSide) this.remove(RemovalReason.KILLED);
	}

	/**
	 * Players are added to the bar as they start tracking the entity and removed when they stop.
	 */
	@Override public void startSeenByPlayer(ServerPlayer player) { super.startSeenByPlayer(player); this.bar.addPlayer(player); }
	@Override public void stopSeenByPlayer(ServerPlayer player) { super.stopSeenByPlayer(player); this.bar.removePlayer(player); }
	/**
	 * Clears the boss bar on any removal, including the end of the death sequence, and puts back
	 * at once the floor that is still temporary magma, since no tick of this boss will restore it.
	 */
	@Override public void remove(RemovalReason reason) {
		super.remove(reason);
		this.bar.removeAllPlayers();
		// Game time is never below 0, so every entry is due and the next call empties the list.
		this.tempBlocks.replaceAll(entry -> new TempBlock(entry.pos(), entry.old(), 0L));
		this.restoreTemporaryBlocks();
	}

	private PlayState predicate(AnimationState<EldricEntity> state) {
		String animation = this.entityData.get(ANIMATION);
		// Idle, walk and air loop; every attack, landing and death clip plays once.
		boolean loop = animation.endsWith("idle") || animation.endsWith("idle_prefight") || animation.endsWith("walk") || animation.endsWith("air");
		state.setAnimation(RawAnimation.begin().then(animation, loop ? Animation.LoopType.LOOP : Animation.LoopType.PLAY_ONCE));
		return PlayState.CONTINUE;
	}
	@Override public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
		// The 2 is the transition length in ticks when the clip changes.
		controllers.add(new AnimationController<>(this, "main", 2, this::predicate));
	}
	@Override public AnimatableInstanceCache getAnimatableInstanceCache() { return this.cache; }

	/**
	 * One replaced block with the state to restore and the game time when it becomes due.
	 */
	private record TempBlock(BlockPos pos, BlockState old, long restoreAt) { }
}
