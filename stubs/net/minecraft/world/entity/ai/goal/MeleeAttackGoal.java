// Stand-in for the host (Minecraft): walks at the target and hits it when in reach, once every
// 20 ticks.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class MeleeAttackGoal extends Goal {
    private final Mob mob;
    private final double speedModifier;
    private int attackCooldown;

    /**
     * followingTargetEvenIfNotSeen is ignored here; Minecraft uses it to keep chasing a target out
     * of sight.
     */
    public MeleeAttackGoal(Mob mob, double speedModifier, boolean followingTargetEvenIfNotSeen) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        LivingEntity target = mob.getTarget();
        return target != null && target.isAlive();
    }

    @Override
    public void stop() { mob.getNavigation().stop(); }

    @Override
    public void tick() {
        LivingEntity target = mob.getTarget();
        mob.lookAt(target, 30.0F, 30.0F);
        double reach = mob.getBbWidth() * 2.0D + target.getBbWidth();
        if (attackCooldown > 0) attackCooldown--;
        if (mob.distanceToSqr(target) <= reach * reach) {
            mob.getNavigation().stop();
            if (attackCooldown == 0) {
                mob.doHurtTarget(target);
                attackCooldown = 20;
            }
        } else {
            // This stub sends the mob on toward the target every tick, while Minecraft
            // recalculates its path only at intervals.
            mob.getNavigation().moveTo(target, speedModifier);
        }
    }
}
