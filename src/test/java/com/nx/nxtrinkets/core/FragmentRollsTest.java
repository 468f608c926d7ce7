package com.nx.nxtrinkets.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.nx.nxtrinkets.FixedRandom;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FragmentRollsTest {

    /** The survival common table with every built-in stat at weight 0, then these lines. */
    private static void commonPool(String... lines) {
        List<String> table = new ArrayList<>();
        for (String line : CoreStat.builtinConfigLines(FragmentTier.COMMON, false)) {
            // Replaces the first number standing between two spaces, which is the weight in these
            // lines, so each built-in stat stays defined but leaves the pool.
            table.add(line.replaceFirst(" \\d+ ", " 0 "));
        }
        table.addAll(List.of(lines));
        CoreConfig.VANILLA_COMMON.set(table);
        CoreStat.reloadConfigOverrides();
    }

    @BeforeEach
    void linearCurve() {
        // p = 1 makes the curve uniform: the value sits at rand along the range.
        CoreConfig.CURVE_EXPONENT.set(1.0);
        // Every test starts from a common pool in which every weight is 0.
        commonPool();
    }

    @Test
    void statIsPickedByWeightAndZeroWeightsAreOutOfThePool() {
        commonPool("hp_f 3 5 5", "atk_f 1 2 2");
        // The weights 3 and 1 add up to 4. Draws 0 to 2 fall on hp_f and draw 3 falls on atk_f.
        // Min equals max, so the value is fixed.
        assertEquals(new FragmentRolls.Roll(CoreStat.HP_F, 5), FragmentRolls.roll(FragmentTier.COMMON, new FixedRandom(2, 0)));
        assertEquals(new FragmentRolls.Roll(CoreStat.ATK_F, 2), FragmentRolls.roll(FragmentTier.COMMON, new FixedRandom(3, 0)));
    }

    @Test
    void emptyPoolRollsNothing() {
        // Every weight is 0, so roll returns null instead of picking a stat.
        assertNull(FragmentRolls.roll(FragmentTier.COMMON, new FixedRandom(0, 0.5)));
    }

    @Test
    void valuesFollowTheCurveAndTheirStatsUnits() {
        commonPool("hp_p 10 1 10", "kb 10 0.1 1", "cap_f 10 150 300", "atk_f 10 12 1");
        // Knockback keeps one decimal: 0.1 + 0.9 * 0.3 = 0.37 -> 0.4.
        assertEquals(0.4, FragmentRolls.rollValue(FragmentTier.COMMON, CoreStat.KB, new FixedRandom(0, 0.3)), 1e-9);
        // Percent stats are whole percents in the table: 1 + 9 * 0.5 = 5.5 -> 6 -> 0.06.
        assertEquals(0.06, FragmentRolls.rollValue(FragmentTier.COMMON, CoreStat.HP_P, new FixedRandom(0, 0.5)), 1e-9);
        // Lower is better: the weak end of the curve is the max.
        assertEquals(300, FragmentRolls.rollValue(FragmentTier.COMMON, CoreStat.CAP_F, new FixedRandom(0, 0)));
        // Swapped bounds read as 1..12.
        assertEquals(1, FragmentRolls.rollValue(FragmentTier.COMMON, CoreStat.ATK_F, new FixedRandom(0, 0)));
    }

    @Test
    void curveExponentPullsValuesTowardTheWeakEnd() {
        commonPool("hp_f 10 0 100");
        CoreConfig.CURVE_EXPONENT.set(2.0);
        CoreStat.reloadConfigOverrides();
        // t = 1 - (1 - 0.75)^(1/2) = 0.5.
        assertEquals(50, FragmentRolls.rollValue(FragmentTier.COMMON, CoreStat.HP_F, new FixedRandom(0, 0.75)));
    }
}
