// Stand-in for the host (Minecraft): a source of random numbers. Seeds follow one another from a
// fixed start, so a run that does the same things gets the same rolls.
package net.minecraft.util;

import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

public final class RandomSource {
    private static final AtomicLong SEEDS = new AtomicLong(20240601L);
    private final Random random;

    private RandomSource(long seed) { random = new Random(seed); }

    public static RandomSource create() { return new RandomSource(SEEDS.getAndIncrement() * 0x9E3779B97F4A7C15L); }

    public int nextInt(int bound) { return random.nextInt(bound); }
    public float nextFloat() { return random.nextFloat(); }
    public double nextDouble() { return random.nextDouble(); }
    public boolean nextBoolean() { return random.nextBoolean(); }
}
