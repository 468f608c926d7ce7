/*
 * Checks that a design preset set before the first query makes active defs come from the design
 * table, here legendary HP_F as 10, 120, 1000.
 */
package com.nx.nxtrinkets.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Own JVM: the preset is cached once decided. */
class PresetDesignTest {
    @Test
    void designPresetUsesTheDesignTables() {
        CoreConfig.STATS_PRESET.set("design");
        assertTrue(CoreStat.isDesignPreset());
        assertEquals(new CoreStat.Def(10, 120, 1_000), CoreStat.HP_F.activeDef(FragmentTier.LEGENDARY));
    }
}
