// Stand-in of Minecraft 1.20.1 for this build and its example host: not the real game.
package net.minecraft.world.level.storage.loot.providers.number;

import net.minecraft.world.level.storage.loot.LootContext;

public interface NumberProvider {
    /**
     * Gives only the int, unlike the game's provider, which also has getFloat.
     */
    int m_142683_(LootContext context);
}
