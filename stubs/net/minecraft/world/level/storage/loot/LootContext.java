// Stand-in of Minecraft 1.20.1 for this build and its example host: not the real game.
package net.minecraft.world.level.storage.loot;

import net.minecraft.util.RandomSource;

public class LootContext {
    private final RandomSource random;

    /** Host side: a context that rolls with this random. */
    public LootContext(RandomSource random) {
        this.random = random;
    }

    public RandomSource m_230907_() {
        return random;
    }
}
