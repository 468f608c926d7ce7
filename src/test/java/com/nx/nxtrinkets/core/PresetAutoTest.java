/*
 * Checks the auto preset when the addon is absent: stats start on the vanilla table, and
 * applyDesignPreset then moves active defs to the design table.
 */
package com.nx.nxtrinkets.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Own JVM: the preset is cached once decided. */
class PresetAutoTest {
    @Test
    void autoWithoutTheAddonIsVanillaUntilTheAddonAppliesDesign() {
        assertFalse(CoreStat.isDesignPreset());
        assertEquals(new CoreStat.Def(10, 24, 50), CoreStat.HP_F.activeDef(FragmentTier.LEGENDARY));
        // The switch takes effect even though isDesignPreset has already decided the preset.
        CoreStat.applyDesignPreset();
        assertTrue(CoreStat.isDesignPreset());
        assertEquals(new CoreStat.Def(10, 120, 1_000), CoreStat.HP_F.activeDef(FragmentTier.LEGENDARY));
    }
}
