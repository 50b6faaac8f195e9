/*
 * Server-side fire boss with a scripted intro, a timed attack state machine and a boss bar
 * tracking its health. Each server tick in tick() first fires any due meteor impacts and updates
 * the bar. It then either counts the intro down, advances the running Attack through tickAttack(),
 * or picks a new attack once the cooldown runs out. The animation name, its tick count and the
 * flying flag are synced entity data. The GeckoLib predicate reads them to choose what to play.
 * Save and load keep the intro, cooldowns, current attack and flight state, so a reloaded boss
 * resumes mid-attack.
 */
package fr.lorrilor.evoboss.entity;

import fr.lorrilor.evoboss.EvoBoss;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.TickTask;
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
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.PathType;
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

public final class IgnevarEntity extends Monster implements GeoEntity {
	public static final float MAX_BOSS_HEALTH = 1024.0F;
	/**
	 * Name of the one-shot animation being forced; the empty string means none, and
	 * animationPredicate then falls back to idle, walk or flight loops.
	 */
	private static final EntityDataAccessor<String> ANIMATION =
			SynchedEntityData.defineId(IgnevarEntity.class, EntityDataSerializers.STRING);
	/**
	 * Countdown for the forced animation, decremented in tickAnimationClock; starts at 120 to
	 * match the 120-tick intro and the "spawn" default.
	 */
	private static final EntityDataAccessor<Integer> ANIMATION_TICKS =
			SynchedEntityData.defineId(IgnevarEntity.class, EntityDataSerializers.INT);
	/**
	 * Set while the boss is in the take-flight, meteor and dive chain; cleared at the landing
	 * impact.
	 */
	private static final EntityDataAccessor<Boolean> FLYING =
			SynchedEntityData.defineId(IgnevarEntity.class, EntityDataSerializers.BOOLEAN);

	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
	private final ServerBossEvent bossBar = new ServerBossEvent(
			Component.translatable("entity.evoboss.ignevar"), BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.PROGRESS
	);

	private Attack attack;
	private int attackAge;
	/**
	 * Ticks to wait before the next attack choice; it only counts down while a live target exists.
	 */
	private int cooldown = 80;
	private int introTicks = 120;
	/**
	 * When this reaches zero and the target is within 28 blocks, the next attack is the flight
	 * chain; LAND resets it to 420.
	 */
	private int flightCycleCooldown = 300;
	/**
	 * Number of meteor waves fired in the current METEORS attack, capped at 18 by tickMeteors.
	 */
	private int meteorWave;
	private boolean rewardsDropped;
	/**
	 * Pending delayed meteor strikes, drained by tick() once the server tick count reaches each
	 * task's tick.
	 */
	private final List<TickTask> meteorImpacts = new ArrayList<>();

	public IgnevarEntity(EntityType<? extends Monster> type, Level level) {
		super(type, level);
		xpReward = 500;
		setPersistenceRequired();
		// AI stays off for the intro and is switched on in tick() when introTicks hits zero.
		setNoAi(true);
		// The boss bar is hidden until the intro ends.
		bossBar.setVisible(false);
		// Zero malus lets pathfinding route through lava and fire, which fireImmune() makes
		// harmless to the boss.
		setPathfindingMalus(PathType.LAVA, 0.0F);
		setPathfindingMalus(PathType.DAMAGE_FIRE, 0.0F);
	}

	public static AttributeSupplier.Builder createAttributes() {
		return Monster.createMonsterAttributes()
				.add(Attributes.MAX_HEALTH, MAX_BOSS_HEALTH)
				.add(Attributes.ATTACK_DAMAGE, 24.0D)
				.add(Attributes.MOVEMENT_SPEED, 0.22D)
				.add(Attributes.FOLLOW_RANGE, 72.0D)
				.add(Attributes.KNOCKBACK_RESISTANCE, 1.0D)
				.add(Attributes.ARMOR, 14.0D);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		builder.define(ANIMATION, "spawn");
		builder.define(ANIMATION_TICKS, 120);
		builder.define(FLYING, false);
	}

	@Override
	protected void registerGoals() {
		goalSelector.addGoal(1, new FloatGoal(this));
		goalSelector.addGoal(6, new WaterAvoidingRandomStrollGoal(this, 0.65D));
		goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 32.0F));
		goalSelector.addGoal(8, new RandomLookAroundGoal(this));
		targetSelector.addGoal(1, new HurtByTargetGoal(this));
		// Only survival-mode players are picked as targets; setTarget applies the same rule to
		// targets from HurtByTargetGoal.
		targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, 10, true, false,
				living -> living instanceof ServerPlayer player && player.gameMode.getGameModeForPlayer() == GameType.SURVIVAL));
	}

	public boolean isPlayingAnimation(String name) {
		return name.equals(entityData.get(ANIMATION));
	}

	public boolean isFlyingPhase() {
		return entityData.get(FLYING);
	}

	@Override
	public void setTarget(LivingEntity target) {
		// Drops non-survival players from any source, e.g. a creative player hitting the boss
		// would otherwise become its target via HurtByTargetGoal.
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
		if (level().isClientSide) return;
		// Meteor impacts wait here until the server reaches their tick.
		if (level() instanceof ServerLevel sl) meteorImpacts.removeIf(impact -> {
			if (impact.getTick() > sl.getServer().getTickCount()) return false;
			impact.run();
			return true;
		});
		// Holds health at the attribute maximum so the boss-bar ratio stays meaningful.
		if (getHealth() > MAX_BOSS_HEALTH) setHealth(MAX_BOSS_HEALTH);
		bossBar.setProgress(Math.max(0.0F, Math.min(1.0F, getHealth() / MAX_BOSS_HEALTH)));
		// During the intro the boss is held in place and cannot be hurt (see hurt). It roars at
		// 100 ticks left and shakes the ground at 70, and only then does normal behaviour start.
		if (introTicks > 0) {
			introTicks--;
			getNavigation().stop();
			setDeltaMovement(Vec3.ZERO);
			if (introTicks == 100) play(EvoBoss.IGNEVAR_ROAR.get(), 5.0F, 0.9F);
			if (introTicks == 70) {
				damageArea(8.0D, 8.0F, 1.8D, 0.6D);
				spawnEffect("groundbreak", 40, position());
			}
			if (introTicks == 0) {
				setNoAi(false);
				clearAnimation();
				bossBar.setVisible(true);
			}
			return;
		}
		if (isDeadOrDying()) return;
		tickAnimationClock();
		if (attack != null) {
			tickAttack();
			return;
		}
		LivingEntity target = getTarget();
		if (target == null || !target.isAlive()) return;
		lookAt(target, 25.0F, 25.0F);
		// Moves toward the target until within 6 blocks, except while flying.
		double distance = distanceTo(target);
		// Counts down once per tick between attacks while a live target is present, and keeps
		// dropping while the target is beyond 28 blocks.
		flightCycleCooldown--;
		// Post-decrement, so a cooldown of 35 waits 35 ticks and the attack starts on the 36th,
		// leaving cooldown at -1.
		if (cooldown-- > 0) {
			if (!isFlyingPhase() && distance > 6.0D) getNavigation().moveTo(target, 1.0D);
			return;
		}
		// Checked in order: flight chain first; else a 50% stomp within 7 blocks; else a 45% tail
		// swipe within 10; else firebreath. A target beyond 28 blocks with flight ready therefore
		// gets firebreath.
		if (flightCycleCooldown <= 0 && distance <= 28.0D) begin(Attack.TAKE_FLIGHT);
		else if (distance <= 7.0D && random.nextBoolean()) begin(Attack.STOMP);
		else if (distance <= 10.0D && random.nextFloat() < 0.45F) begin(Attack.TAIL_SWIPE);
		else begin(Attack.FIREBREATH);
	}

	/**
	 * Starts an attack from age zero; the forced animation runs for the attack's full duration, so
	 * tickAnimationClock does not clear it mid-attack.
	 */
	private void begin(Attack next) {
		attack = next;
		attackAge = 0;
		meteorWave = 0;
		setAnimation(next.animation, next.duration);
		getNavigation().stop();
		setDeltaMovement(Vec3.ZERO);
	}

	/**
	 * attackAge is incremented before dispatch, so the per-attack handlers see age 1 on the first
	 * tick. The attack ends when the age reaches the enum duration.
	 */
	private void tickAttack() {
		attackAge++;
		LivingEntity target = getTarget();
		if (target != null && target.isAlive() && attack != Attack.METEORS) lookAt(target, 18.0F, 18.0F);
		getNavigation().stop();
		switch (attack) {
			case STOMP -> tickStomp();
			case TAIL_SWIPE -> tickTailSwipe();
			case FIREBREATH -> tickFirebreath(target);
			case TAKE_FLIGHT -> tickTakeFlight();
			case METEORS -> tickMeteors(target);
			case DIVE -> tickDive(target);
			case LAND -> tickLand();
		}
		// finishAttack may immediately begin the next link of the flight chain.
		if (attack != null && attackAge >= attack.duration) finishAttack();
	}

	private void tickStomp() {
		if (attackAge == 24) play(EvoBoss.IGNEVAR_IMPACT.get(), 5.0F, 0.85F);
		if (attackAge == 28) {
			damageArea(9.0D, 22.0F, 2.0D, 0.8D);
			spawnEffect("groundbreak", 40, position());
			spawnEffect("groundexplosion", 35, position());
			lavaLines();
		}
	}

	private void tickTailSwipe() {
		if (attackAge == 18) play(EvoBoss.IGNEVAR_FIREBALL_WHOOSH.get(), 4.0F, 0.8F);
		if (attackAge == 30) damageArea(8.0D, 20.0F, 2.5D, 0.4D);
	}

	private void tickFirebreath(LivingEntity target) {
		if (attackAge == 18) play(EvoBoss.IGNEVAR_FIREBREATH.get(), 4.5F, 1.0F);
		// Fires a pulse every 4 ticks between ages 26 and 105, i.e. at 28, 32, …, 104: 20 pulses.
		if (attackAge < 26 || attackAge > 105 || attackAge % 4 != 0 || target == null) return;
		// Breath starts 3.2 blocks up and 2.5 blocks ahead along the look direction. It is aimed
		// at the target's eyes, not the current facing.
		Vec3 origin = position().add(0, 3.2D, 0).add(getLookAngle().scale(2.5D));
		Vec3 direction = target.getEyePosition().subtract(origin).normalize();
		if (level() instanceof ServerLevel sl) {
			// 14 sample points 0.9 apart give a beam about 12.6 blocks long, each point hitting
			// entities within 0.75 blocks.
			for (int i = 1; i <= 14; i++) {
				Vec3 p = origin.add(direction.scale(i * 0.9D));
				sl.sendParticles(ParticleTypes.FLAME, p.x, p.y, p.z, 4, 0.22D, 0.22D, 0.22D, 0.02D);
				for (LivingEntity victim : sl.getEntitiesOfClass(LivingEntity.class, new AABB(p, p).inflate(0.75D), this::canDamage)) {
					victim.hurt(damageSources().onFire(), 5.0F);
					victim.setRemainingFireTicks(70);
				}
			}
		}
	}

	private void tickTakeFlight() {
		if (attackAge == 10) play(EvoBoss.IGNEVAR_ROAR.get(), 5.0F, 1.0F);
		if (attackAge == 22 || attackAge == 42 || attackAge == 62)
			play(EvoBoss.IGNEVAR_FLAP.get(), 4.0F, 0.9F + random.nextFloat() * 0.15F);
		// Gravity is off from here until tickLand, keeping the boss airborne across METEORS and
		// DIVE.
		setNoGravity(true);
		entityData.set(FLYING, true);
		// Climbs for ages 1 to 69, then hovers until the 90-tick duration ends.
		setDeltaMovement(0.0D, attackAge < 70 ? 0.16D : 0.0D, 0.0D);
	}

	private void tickMeteors(LivingEntity target) {
		setNoGravity(true);
		setDeltaMovement(0.0D, 0.0D, 0.0D);
		// Ages 1, 11, 21, … trigger a wave; the post-increment allows waves 0 to 17. That makes 18
		// waves of two meteors, the last at age 171, within the 200-tick attack.
		if (attackAge % 10 == 1 && meteorWave++ < 18) {
			Vec3 center = target != null ? target.position() : position();
			for (int i = 0; i < 2; i++) {
				// Random point within ±14 blocks of the target on each horizontal axis, at the
				// target's height.
				Vec3 impact = center.add((random.nextDouble() - 0.5D) * 28.0D, 0.0D, (random.nextDouble() - 0.5D) * 28.0D);
				spawnEffect("meteor_telegraph", 32, impact);
				// The 28-tick delay leaves the telegraph effect visible before the strike lands.
				scheduleMeteor(impact, 28);
			}
		}
	}

	private void tickDive(LivingEntity target) {
		if (attackAge == 1) play(EvoBoss.IGNEVAR_ROAR.get(), 5.0F, 0.85F);
		// Without a target the velocity is left as previously set.
		if (target != null) {
			Vec3 direction = target.position().subtract(position()).normalize();
			setDeltaMovement(direction.scale(0.65D).add(0.0D, -0.12D, 0.0D));
		}
		if (attackAge % 8 == 0) play(EvoBoss.IGNEVAR_FIREBREATH_SHORT.get(), 2.2F, 1.05F);
	}

	private void tickLand() {
		// Gravity returns at once so the boss falls during the first 18 ticks before the impact.
		setNoGravity(false);
		if (attackAge == 18) {
			play(EvoBoss.IGNEVAR_IMPACT.get(), 6.0F, 0.75F);
			damageArea(12.0D, 30.0F, 2.8D, 1.0D);
			spawnEffect("groundexplosion", 45, position());
			// Clearing FLYING here returns idle animations and walking to the ground versions.
			entityData.set(FLYING, false);
		}
	}

	/**
	 * Ends the current attack and sets a new cooldown of 35 to 69 ticks. The flight chain
	 * continues TAKE_FLIGHT → METEORS → DIVE → LAND. Only after LAND does the flight cooldown
	 * restart at 420, so the next flight needs that many target-present idle ticks.
	 */
	private void finishAttack() {
		Attack finished = attack;
		attack = null;
		clearAnimation();
		cooldown = 35 + random.nextInt(35);
		if (finished == Attack.TAKE_FLIGHT) begin(Attack.METEORS);
		else if (finished == Attack.METEORS) begin(Attack.DIVE);
		else if (finished == Attack.DIVE) begin(Attack.LAND);
		else if (finished == Attack.LAND) flightCycleCooldown = 420;
	}

	private void scheduleMeteor(Vec3 impact, int delay) {
		if (!(level() instanceof ServerLevel sl)) return;
		// Kept by the boss and run from tick() once the server reaches the tick, since the server
		// runs a told task as soon as it has time. The isRemoved check skips the impact if the
		// boss is gone by then.
		meteorImpacts.add(new TickTask(sl.getServer().getTickCount() + delay, () -> {
			// Each strike deals 18 explosion damage within 6 blocks, throws victims outward and
			// sets them burning.
			if (isRemoved()) return;
			sl.sendParticles(ParticleTypes.LARGE_SMOKE, impact.x, impact.y + 7.0D, impact.z, 40, 0.7D, 2.0D, 0.7D, 0.03D);
			sl.sendParticles(ParticleTypes.FLAME, impact.x, impact.y + 4.0D, impact.z, 70, 1.0D, 3.0D, 1.0D, 0.06D);
			playAt(impact, EvoBoss.IGNEVAR_FIRE_SPELL.get(), 4.0F, 0.9F);
			for (LivingEntity victim : sl.getEntitiesOfClass(LivingEntity.class, new AABB(impact, impact).inflate(6.0D), this::canDamage)) {
				victim.hurt(damageSources().explosion(this, this), 18.0F);
				Vec3 push = victim.position().subtract(impact).normalize().scale(1.7D);
				victim.push(push.x, 0.8D, push.z);
				victim.setRemainingFireTicks(60);
			}
			spawnEffect("groundexplosion", 35, impact);
		}));
	}

	/**
	 * Eight rays 45 degrees apart, with effects at 2, 4, 6 and 8 blocks along each: 32 lava
	 * effects around the boss.
	 */
	private void lavaLines() {
		Vec3 base = position();
		for (int ray = 0; ray < 8; ray++) {
			double angle = Math.PI * 2.0D * ray / 8.0D;
			for (int step = 2; step <= 8; step += 2) {
				Vec3 p = base.add(Math.cos(angle) * step, 0.1D, Math.sin(angle) * step);
				spawnEffect("lava_fx", 30, p);
			}
		}
	}

	/**
	 * Hits every damageable entity inside the boss's bounding box grown by radius (a box, not a
	 * sphere), then pushes it away horizontally from the boss centre with a fixed upward kick.
	 */
	private void damageArea(double radius, float damage, double horizontal, double vertical) {
		for (LivingEntity victim : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(radius), this::canDamage)) {
			victim.hurt(damageSources().mobAttack(this), damage);
			Vec3 push = victim.position().subtract(position()).normalize().scale(horizontal);
			victim.push(push.x, vertical, push.z);
		}
	}

	private boolean canDamage(LivingEntity entity) {
		// Excludes the boss itself, every other Ignevar and dead entities from all area and beam
		// damage.
		return entity != this && !(entity instanceof IgnevarEntity) && entity.isAlive();
	}

	/**
	 * Spawns a short-lived visual entity configured by type name and lifetime in ticks. It sits
	 * 0.05 blocks above the point and faces the boss's yaw. It does nothing on the client.
	 */
	private void spawnEffect(String type, int life, Vec3 at) {
		if (!(level() instanceof ServerLevel sl)) return;
		IgnevarEffectEntity effect = EvoBoss.IGNEVAR_EFFECT.get().create(sl);
		if (effect != null) {
			effect.configure(type, life);
			effect.moveTo(at.x, at.y + 0.05D, at.z, getYRot(), 0.0F);
			sl.addFreshEntity(effect);
		}
	}

	private void tickAnimationClock() {
		int ticks = entityData.get(ANIMATION_TICKS);
		// Reads before decrementing, so seeing 1 means the clock is reaching zero on this tick.
		if (ticks > 0) entityData.set(ANIMATION_TICKS, ticks - 1);
		// A finished clock clears the animation only when no attack is running.
		if (ticks == 1 && attack == null) clearAnimation();
	}

	private void setAnimation(String animation, int ticks) {
		entityData.set(ANIMATION, animation);
		entityData.set(ANIMATION_TICKS, ticks);
	}

	private void clearAnimation() {
		// An empty name makes the predicate fall back to the looping idle, walk or flight
		// animation.
		entityData.set(ANIMATION, "");
		entityData.set(ANIMATION_TICKS, 0);
	}

	private void play(SoundEvent sound, float volume, float pitch) {
		level().playSound(null, blockPosition(), sound, SoundSource.HOSTILE, volume, pitch);
	}

	private void playAt(Vec3 at, SoundEvent sound, float volume, float pitch) {
		level().playSound(null, at.x, at.y, at.z, sound, SoundSource.HOSTILE, volume, pitch);
	}

	@Override
	public boolean hurt(DamageSource source, float amount) {
		// Damage is refused entirely during the intro.
		if (introTicks > 0) return false;
		boolean result = super.hurt(source, amount);
		// 12% chance of a 12-tick flinch (damage_1 to damage_4) when no attack is running, so
		// flinches never override an attack animation.
		if (result && isAlive() && attack == null && random.nextFloat() < 0.12F)
			setAnimation("damage_" + (1 + random.nextInt(4)), 12);
		return result;
	}

	/**
	 * Replaces the default death handling with a 110-tick sequence that freezes the boss and plays
	 * the death animation. Smoke bursts at tick 70 and loot drops at 95. The entity is removed at
	 * 110.
	 */
	@Override
	protected void tickDeath() {
		deathTime++;
		setNoAi(true);
		setNoGravity(false);
		getNavigation().stop();
		setDeltaMovement(Vec3.ZERO);
		if (deathTime == 1) {
			setAnimation("death", 110);
			play(EvoBoss.IGNEVAR_DEATH.get(), 6.0F, 0.9F);
		}
		if (deathTime == 70 && level() instanceof ServerLevel sl) {
			sl.sendParticles(ParticleTypes.LARGE_SMOKE, getX(), getY() + 2.5D, getZ(), 100, 2.5D, 2.0D, 2.5D, 0.05D);
		}
		// rewardsDropped is saved, so the loot is spawned only once for this entity.
		if (deathTime == 95 && !rewardsDropped) {
			rewardsDropped = true;
			spawnAtLocation(new ItemStack(Items.NETHERITE_INGOT, 2 + random.nextInt(3)));
			spawnAtLocation(new ItemStack(Items.DRAGON_BREATH, 8 + random.nextInt(9)));
			spawnAtLocation(new ItemStack(Items.HEART_OF_THE_SEA));
			spawnAtLocation(new ItemStack(EvoBoss.IGNEVAR_TROPHY_HEAD_ITEM.get()));
		}
		if (deathTime >= 110) remove(Entity.RemovalReason.KILLED);
	}

	@Override
	public void startSeenByPlayer(ServerPlayer player) {
		super.startSeenByPlayer(player);
		// The bar is shown to players only while they track this entity; it stays invisible during
		// the intro.
		bossBar.addPlayer(player);
	}

	@Override
	public void stopSeenByPlayer(ServerPlayer player) {
		super.stopSeenByPlayer(player);
		bossBar.removePlayer(player);
	}

	@Override
	public void addAdditionalSaveData(CompoundTag tag) {
		super.addAdditionalSaveData(tag);
		tag.putInt("IntroTicks", introTicks);
		tag.putInt("Cooldown", cooldown);
		tag.putInt("FlightCycleCooldown", flightCycleCooldown);
		tag.putBoolean("RewardsDropped", rewardsDropped);
		tag.putString("Attack", attack == null ? "" : attack.name());
		tag.putInt("AttackAge", attackAge);
		tag.putInt("MeteorWave", meteorWave);
		tag.putBoolean("Flying", isFlyingPhase());
	}

	@Override
	public void readAdditionalSaveData(CompoundTag tag) {
		super.readAdditionalSaveData(tag);
		introTicks = tag.getInt("IntroTicks");
		cooldown = tag.getInt("Cooldown");
		flightCycleCooldown = tag.getInt("FlightCycleCooldown");
		rewardsDropped = tag.getBoolean("RewardsDropped");
		// A flight chain goes on where it was, so a boss saved in the air still lands.
		attack = tag.getString("Attack").isEmpty() ? null : Attack.valueOf(tag.getString("Attack"));
		attackAge = tag.getInt("AttackAge");
		meteorWave = tag.getInt("MeteorWave");
		entityData.set(FLYING, tag.getBoolean("Flying"));
		// Resumes the attack animation with only the ticks it has left.
		if (attack != null) setAnimation(attack.animation, attack.duration - attackAge);
		bossBar.setVisible(introTicks <= 0);
		// AI is restored according to whether the intro is over.
		setNoAi(introTicks > 0);
	}

	/**
	 * Picks what the main controller plays each frame from synced data. A non-blank forced name
	 * plays once. Otherwise it loops idle_flight when flying, walk when moving or idle at rest.
	 */
	private PlayState animationPredicate(AnimationState<IgnevarEntity> state) {
		String animation = entityData.get(ANIMATION);
		boolean forced = !animation.isBlank();
		if (!forced) animation = isFlyingPhase() ? "idle_flight" : (state.isMoving() ? "walk" : "idle");
		state.getController().setAnimation(RawAnimation.begin().then(animation,
				forced ? Animation.LoopType.PLAY_ONCE : Animation.LoopType.LOOP));
		return PlayState.CONTINUE;
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
		// Both controllers use a 2-tick transition. The tail controller layers a constant
		// tail_layer loop over whatever the main one plays.
		controllers.add(new AnimationController<>(this, "main", 2, this::animationPredicate));
		controllers.add(new AnimationController<>(this, "tail", 2, state -> {
			state.getController().setAnimation(RawAnimation.begin().then("tail_layer", Animation.LoopType.LOOP));
			return PlayState.CONTINUE;
		}));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return cache;
	}

	/**
	 * Each attack's animation name and its length in ticks, which also sets when tickAttack ends
	 * it. METEORS reuses the idle flight animation while hovering.
	 */
	private enum Attack {
		STOMP("stomp_1", 65),
		TAIL_SWIPE("tail_swipe", 70),
		FIREBREATH("firebreath", 125),
		TAKE_FLIGHT("take_flight", 90),
		METEORS("idle_flight", 200),
		DIVE("dive_flight", 80),
		LAND("land_flight", 65);

		final String animation;
		final int duration;

		Attack(String animation, int duration) {
			this.animation = animation;
			this.duration = duration;
		}
	}
}
