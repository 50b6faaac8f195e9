// Stand-in for the host (Minecraft): left inert (it only dresses up the game).
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

public class RandomLookAroundGoal extends Goal {
    public RandomLookAroundGoal(Mob mob) { }

    @Override
    public boolean canUse() { return false; }
}
