// Stand-in for the host (Minecraft): who may be targeted. Combat targeting skips dead entities and
// creative and spectator players; a range limits the distance.
package net.minecraft.world.entity.ai.targeting;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class TargetingConditions {
    private double range = -1.0D;

    private TargetingConditions() { }

    public static TargetingConditions forCombat() { return new TargetingConditions(); }

    public TargetingConditions range(double range) {
        this.range = range;
        return this;
    }

    public boolean test(LivingEntity attacker, LivingEntity target) {
        if (attacker == target || !target.isAlive()) return false;
        if (target instanceof Player p && (p.isCreative() || p.isSpectator())) return false;
        return range < 0.0D || attacker == null || attacker.distanceTo(target) <= range;
    }
}
