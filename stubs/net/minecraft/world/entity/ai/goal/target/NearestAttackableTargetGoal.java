// Stand-in for the host (Minecraft): on about one tick in randomInterval, targets the nearest
// entity of the class within FOLLOW_RANGE that combat targeting allows, passes the predicate and,
// if asked, is in sight.
package net.minecraft.world.entity.ai.goal.target;

import java.util.Comparator;
import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    private final Class<T> targetType;
    private final int randomInterval;
    private final boolean mustSee;
    private final Predicate<LivingEntity> selector;
    private LivingEntity found;

    /**
     * mustReach is ignored here; Minecraft uses it to skip unreachable targets.
     */
    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int randomInterval, boolean mustSee,
                                       boolean mustReach, Predicate<LivingEntity> selector) {
        super(mob);
        this.targetType = targetType;
        this.randomInterval = randomInterval;
        this.mustSee = mustSee;
        this.selector = selector;
    }

    @Override
    public boolean canUse() {
        if (randomInterval > 0 && mob.getRandom().nextInt(randomInterval) != 0) return false;
        double range = getFollowDistance();
        TargetingConditions conditions = TargetingConditions.forCombat().range(range);
        // Searches the full range on every axis; Minecraft's search box reaches only 4 blocks up
        // and down.
        found = mob.level().getEntitiesOfClass(targetType, mob.getBoundingBox().inflate(range),
                        e -> conditions.test(mob, e) && (selector == null || selector.test(e)) && (!mustSee || mob.hasLineOfSight(e)))
                .stream().min(Comparator.comparingDouble(mob::distanceToSqr)).orElse(null);
        return found != null;
    }

    @Override
    public void start() { mob.setTarget(found); }
}
