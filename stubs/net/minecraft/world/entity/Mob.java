// Stand-in for the host (Minecraft): a mob with goal and target selectors (ticked while its AI is
// on and it lives), a target, a straight-line navigation and turning toward what it looks at.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.PathType;

public abstract class Mob extends LivingEntity {
    public final GoalSelector goalSelector = new GoalSelector();
    public final GoalSelector targetSelector = new GoalSelector();
    protected int xpReward;
    private final PathNavigation navigation = new PathNavigation(this);
    private LivingEntity target;
    private boolean noAi;
    private boolean persistenceRequired;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        registerGoals();
    }

    protected void registerGoals() { }

    public PathNavigation getNavigation() { return navigation; }
    public RandomSource getRandom() { return random; }
    public LivingEntity getTarget() { return target; }
    public void setTarget(LivingEntity target) { this.target = target; }
    public boolean isNoAi() { return noAi; }
    public void setNoAi(boolean noAi) { this.noAi = noAi; }
    public void setPersistenceRequired() { this.persistenceRequired = true; }
    /**
     * The cost is ignored here; Minecraft stores it per path type for the pathfinder.
     */
    public void setPathfindingMalus(PathType type, float malus) { }

    @Override
    protected void aiStep() {
        if (!noAi && isAlive()) {
            targetSelector.tick();
            goalSelector.tick();
            navigation.tick();
        }
        super.aiStep();
    }

    /** Turns yaw and pitch toward the entity's eyes by at most the given steps. */
    public void lookAt(Entity entity, float maxYRotIncrease, float maxXRotIncrease) {
        double dx = entity.getX() - getX();
        double dz = entity.getZ() - getZ();
        double dy = entity.getEyePosition().y - getEyePosition().y;
        float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
        float pitch = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
        setXRot(Mth.approachDegrees(getXRot(), pitch, maxXRotIncrease));
        setYRot(Mth.approachDegrees(getYRot(), yaw, maxYRotIncrease));
        // Minecraft's lookAt turns only yaw and pitch; setting body and head yaw here is extra.
        setYBodyRot(getYRot());
        setYHeadRot(getYRot());
    }

    /** A melee hit with the mob's ATTACK_DAMAGE. */
    public boolean doHurtTarget(Entity target) {
        // Minecraft's melee hit also adds enchantment damage, knockback and fire aspect; this one
        // deals the attribute value alone.
        return target.hurt(damageSources().mobAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("NoAI", noAi);
        tag.putBoolean("PersistenceRequired", persistenceRequired);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        noAi = tag.getBoolean("NoAI");
        persistenceRequired = tag.getBoolean("PersistenceRequired");
    }
}
