package com.nx.nxtrinkets;

import net.minecraft.util.RandomSource;

/** A random that always answers the same: nextInt (kept under the bound) and nextDouble. */
public record FixedRandom(int nextInt, double nextDouble) implements RandomSource {
    @Override
    public int m_188503_(int bound) {
        // Clamped so one fixed answer suits any bound, e.g. nextInt 5 with bound 3 gives 2.
        return Math.min(nextInt, bound - 1);
    }

    @Override
    public double m_188500_() {
        return nextDouble;
    }
}
