// Stand-in for the host (Minecraft): how fast a living entity's legs move, eased toward its real
// horizontal speed each tick.
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speed;

    public float speed() { return speed; }

    public void update(float target, float factor) { speed += (target - speed) * factor; }
}
