package com.nx.nxtrinkets.core;

import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraftforge.fml.ModList;

import org.junit.jupiter.api.Test;

/** Own JVM: the preset is cached once decided. */
class PresetAutoWithAddonTest {
    @Test
    void autoFollowsTheAddon() {
        // Must come before the first isDesignPreset call, which caches its answer.
        ModList.get().add(CoreStat.ADDON_MOD_ID);
        assertTrue(CoreStat.isDesignPreset());
    }
}
