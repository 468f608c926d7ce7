/*
 * Checks how CoreStat parses config lines into Def triples of weight, min and max, lays them over
 * its built-in tables on reloadConfigOverrides, and limits the values each stat stores on an item
 * stack. Config set by one test stays set for the next, so each test sets and reloads the tables
 * it relies on.
 */
package com.nx.nxtrinkets.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class CoreStatTest {

    private static ItemStack trinket() {
        return new ItemStack(new Item(new Item.Properties()));
    }

    @Test
    void overrideLinesAreParsedAndMalformedOnesSkipped() {
        // Only two lines survive: bad is too short, nope names no stat, x is no number, and
        // comments and blanks are skipped; leading spaces and extra fields are ignored.
        Map<CoreStat, CoreStat.Def> parsed = CoreStat.parseConfigEntries(List.of(
                "hp_f 10 1 12", "bad", "nope 1 2 3", "atk_f x 1 2", "# comment", "", "  arm_f -5 1 2 extra"));
        // A negative weight is kept as 0, so arm_f -5 becomes Def(0, 1, 2).
        assertEquals(Map.of(CoreStat.HP_F, new CoreStat.Def(10, 1, 12), CoreStat.ARM_F, new CoreStat.Def(0, 1, 2)), parsed);
    }

    @Test
    void overridesResolveOverBuiltinsAndTakeEffectOnReload() {
        CoreConfig.VANILLA_RARE.set(List.of("hp_f 2 3 4", "kb 5 0.2 0.4", "atk_f broken 1 2"));
        CoreStat.reloadConfigOverrides();
        assertEquals(new CoreStat.Def(2, 3, 4), CoreStat.HP_F.vanillaDef(FragmentTier.RARE));
        // An override adds a stat the built-in table leaves out of this tier.
        assertEquals(new CoreStat.Def(5, 0.2, 0.4), CoreStat.KB.vanillaDef(FragmentTier.RARE));
        // A malformed line falls back to the built-in value.
        assertEquals(CoreStat.ATK_F.vanillaBuiltinDef(FragmentTier.RARE), CoreStat.ATK_F.vanillaDef(FragmentTier.RARE));

        CoreConfig.VANILLA_RARE.set(List.of("hp_f 9 9 9"));
        assertEquals(new CoreStat.Def(2, 3, 4), CoreStat.HP_F.vanillaDef(FragmentTier.RARE));
        CoreStat.reloadConfigOverrides();
        assertEquals(new CoreStat.Def(9, 9, 9), CoreStat.HP_F.vanillaDef(FragmentTier.RARE));
        // Reload replaces the overrides rather than merging them, so kb, missing from the new
        // list, has no rare def again.
        assertNull(CoreStat.KB.vanillaDef(FragmentTier.RARE));
    }

    @Test
    void configLineReadsBackTheSameDef() {
        // The weight -3 is written as 0 and 1.0 as 1, so the line parses back to the same Def.
        assertEquals("kb 0 0.1 1", CoreStat.configLine(CoreStat.KB, -3, 0.1, 1.0));
        assertEquals(Map.of(CoreStat.KB, new CoreStat.Def(0, 0.1, 1)),
                CoreStat.parseConfigEntries(List.of(CoreStat.configLine(CoreStat.KB, -3, 0.1, 1.0))));
    }

    @Test
    void tableStatIsStoredOnTheTrinketAndSanitized() {
        ItemStack trinket = trinket();
        assertEquals(30_000_000, CoreStat.CAP_F.get(trinket));
        CoreStat.HP_F.set(trinket, 42);
        assertEquals(42, CoreStat.HP_F.get(trinket));
        assertEquals(42, trinket.m_41783_().m_128459_("hp_f"));
        // A negative value reads back as 0, and NaN for CAP_P reads as 1.0.
        CoreStat.HP_F.set(trinket, -1);
        assertEquals(0, CoreStat.HP_F.get(trinket));
        CoreStat.CAP_P.set(trinket, Double.NaN);
        assertEquals(1.0, CoreStat.CAP_P.get(trinket));
    }

    @Test
    void ceilingRisesWithTheLargestTableMax() {
        ItemStack trinket = trinket();
        CoreConfig.DESIGN_LEGENDARY.set(List.of());
        CoreStat.reloadConfigOverrides();
        // With only the built-in tables, ATK_P stops at 5.0; a table max of 800 lifts the ceiling
        // above 6.0.
        CoreStat.ATK_P.set(trinket, 6.0);
        assertEquals(5.0, CoreStat.ATK_P.get(trinket));
        CoreConfig.DESIGN_LEGENDARY.set(List.of("atk_p 10 40 800"));
        CoreStat.reloadConfigOverrides();
        CoreStat.ATK_P.set(trinket, 6.0);
        assertEquals(6.0, CoreStat.ATK_P.get(trinket));
    }

    @Test
    void boostLivesWithCombatUnderItsOwnKey() {
        ItemStack fresh = trinket();
        assertEquals(0, CoreStat.BOOST.get(fresh));
        // Reading BOOST from a fresh stack leaves m_41783_ null, so a read creates no data.
        assertNull(fresh.m_41783_());

        ItemStack trinket = trinket();
        CoreStat.BOOST.set(trinket, 0.5);
        assertEquals(0.5, CoreStat.BOOST.get(trinket), 1e-6);
        // BOOST is not kept under a boost key, and a value of 99 reads back capped at 10.24.
        assertFalse(trinket.m_41783_().m_128441_("boost"));
        CoreStat.BOOST.set(trinket, 99);
        assertEquals(10.24, CoreStat.BOOST.get(trinket), 1e-5);
    }
}
