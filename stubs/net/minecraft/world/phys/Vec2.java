// Stand-in for the host (Minecraft): a pair of floats; a command source's rotation is (pitch, yaw).
package net.minecraft.world.phys;

public class Vec2 {
    public final float x;
    public final float y;

    public Vec2(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
