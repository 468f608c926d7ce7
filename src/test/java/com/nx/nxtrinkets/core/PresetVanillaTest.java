/*
 * Checks that an explicit vanilla preset wins even with the addon in the mod list, so active defs
 * equal the vanilla defs.
 */
package com.nx.nxtrinkets.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import net.minecraftforge.fml.ModList;

import org.junit.jupiter.api.Test;

/** Own JVM: the preset is cached once decided. */
class PresetVanillaTest {
    @Test
    void explicitVanillaWinsOverTheAddon() {
        ModList.get().add(CoreStat.ADDON_MOD_ID);
        // Spaces around the value and its letter case don't matter.
        CoreConfig.STATS_PRESET.set(" Vanilla ");
        assertFalse(CoreStat.isDesignPreset());
        assertEquals(CoreStat.HP_F.vanillaDef(FragmentTier.LEGENDARY), CoreStat.HP_F.activeDef(FragmentTier.LEGENDARY));
    }
}
