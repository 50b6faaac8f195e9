// Stand-in for the host (Minecraft): walks a mob straight toward an entity at its MOVEMENT_SPEED
// times the given speed, turning it the way it walks.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private final Mob mob;
    private Entity target;
    private double speedModifier;

    public PathNavigation(Mob mob) { this.mob = mob; }

    /**
     * Always true here; Minecraft returns false when it finds no path.
     */
    public boolean moveTo(Entity entity, double speedModifier) {
        this.target = entity;
        this.speedModifier = speedModifier;
        return true;
    }

    public boolean isInProgress() { return target != null; }
    public void stop() { target = null; }

    /**
     * Steers straight across the horizontal plane, ignoring blocks and height.
     */
    public void tick() {
        if (target == null) return;
        Vec3 to = target.position().subtract(mob.position()).multiply(1.0D, 0.0D, 1.0D);
        if (target.isRemoved() || to.length() < 0.5D) {
            stop();
            return;
        }
        Vec3 step = to.normalize().scale(mob.getAttributeValue(Attributes.MOVEMENT_SPEED) * speedModifier);
        mob.setDeltaMovement(step.x, mob.getDeltaMovement().y, step.z);
        float yaw = (float) Math.toDegrees(Math.atan2(to.z, to.x)) - 90.0F;
        mob.setYRot(Mth.approachDegrees(mob.getYRot(), yaw, 90.0F));
        mob.setYBodyRot(mob.getYRot());
    }
}
