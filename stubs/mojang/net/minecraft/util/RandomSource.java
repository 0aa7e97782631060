// Stand-in for Minecraft 1.20.1's RandomSource, seeded so runs repeat (Mojang name, SRG members).
package net.minecraft.util;

import java.util.Random;

public final class RandomSource {
    private final Random random;

    private RandomSource(long seed) {
        this.random = new Random(seed);
    }

    public static RandomSource m_216327_() {
        return new RandomSource(42L);
    }

    public static RandomSource create(long seed) {
        return new RandomSource(seed);
    }

    public boolean m_188499_() {
        return random.nextBoolean();
    }

    public float m_188501_() {
        return random.nextFloat();
    }

}
