// Stand-in for the host (Minecraft): the maths helpers the mod and host call.
package net.minecraft.util;

public final class Mth {
    public static int floor(double v) { return (int) Math.floor(v); }

    /** Brings an angle into -180..180. */
    public static float wrapDegrees(float degrees) {
        float d = degrees % 360.0F;
        if (d >= 180.0F) d -= 360.0F;
        if (d < -180.0F) d += 360.0F;
        return d;
    }

    /** Turns from toward to by at most max degrees, the short way round. */
    public static float approachDegrees(float from, float to, float max) {
        float delta = wrapDegrees(to - from);
        return from + Math.max(-max, Math.min(max, delta));
    }

    private Mth() { }
}
