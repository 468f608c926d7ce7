/*
 * Tests the fragment table editor for the survival common table, opened over three override lines:
 * two known stats and one unknown id. Rows merge built-in definitions with the overrides, each row
 * holding three boxes in line order (weight, min, max). The tests cover paging, the enable toggle,
 * a resize, validation and save.
 */
package com.nx.nxtrinkets.client;

import static com.nx.nxtrinkets.client.Screens.boxes;
import static com.nx.nxtrinkets.client.Screens.click;
import static com.nx.nxtrinkets.client.Screens.shows;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nx.nxtrinkets.FixedRandom;
import com.nx.nxtrinkets.core.CoreConfig;
import com.nx.nxtrinkets.core.CoreStat;
import com.nx.nxtrinkets.core.FragmentRolls;
import com.nx.nxtrinkets.core.FragmentTier;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.EditBox;

import org.junit.jupiter.api.Test;

class NxFragmentTableScreenTest {
    private static final int ERROR = 0xFF5555;
    /**
     * zzz names no stat, so the row label counts two overrides, not three.
     */
    private static final List<String> OVERRIDES = List.of("hp_f 7 2 9", "boost 3 5 10", "zzz 1 2 3");

    /** The editor of the survival common table, over two overrides and a line of an unknown stat. */
    private static Minecraft openSurvivalCommon() throws Exception {
        // Set before opening so the label and the rows reflect these lines.
        CoreConfig.VANILLA_COMMON.set(OVERRIDES);
        Minecraft mc = Screens.open();
        click(mc, "碎片数值");
        click(mc, "编辑… (2 条)");
        return mc;
    }

    private static List<String> values(Minecraft mc) {
        return boxes(mc).stream().map(EditBox::m_94155_).toList();
    }

    @Test
    void rowsComeFromTheBuiltinTableAndTheOverrides() throws Exception {
        Minecraft mc = openSurvivalCommon();
        // Row 1, hp_f, comes from its override (7 2 9); row 2, hp_p, comes from the built-in table
        // (10 1 10).
        assertEquals(List.of("7", "2", "9", "10", "1", "10"), values(mc).subList(0, 6));
        assertTrue(shows(mc, "第 1/3 页", 0xFFFF55));
        click(mc, "▶");
        click(mc, "▶");
        // 12 rows over 3 pages means 4 per page; boost is the fourth row on page 3, in boxes 9 to
        // 11.
        assertTrue(shows(mc, "boost（百分比，默认低权重）", 0x9A9A9A));
        assertEquals(List.of("3", "5", "10"), values(mc).subList(9, 12));
    }

    @Test
    void theToggleZeroesAndRestoresTheWeight() throws Exception {
        Minecraft mc = openSurvivalCommon();
        // Disabling puts 0 in the weight box and greys the row's values; enabling brings back the
        // earlier weight 7.
        click(mc, "已启用");
        assertEquals("0", values(mc).get(0));
        assertTrue(shows(mc, "已禁用", 0xFFFFFF));
        assertTrue(shows(mc, "9", 0x707070));
        click(mc, "已禁用");
        assertEquals("7", values(mc).get(0));
        assertTrue(shows(mc, "9", 0xE0E0E0));
    }

    @Test
    void typedValuesSurviveAWindowResize() throws Exception {
        Minecraft mc = openSurvivalCommon();
        boxes(mc).get(1).m_94144_("3");
        boxes(mc).get(10).m_94144_("4");
        // Shrinking and restoring the height keeps text typed into boxes 1 and 10 of page 1.
        mc.f_91080_.m_6575_(mc, 427, 160);
        mc.f_91080_.m_6575_(mc, 427, 240);
        assertEquals(List.of("3", "4"), List.of(values(mc).get(1), values(mc).get(10)));
    }

    @Test
    void badNumbersShowTheirErrorAndWriteNothing() throws Exception {
        Minecraft mc = openSurvivalCommon();
        // A negative weight fails first; after fixing it, a non-number min fails next. Neither
        // save writes anything and the editor stays open.
        boxes(mc).get(0).m_94144_("-1");
        click(mc, "保存并生效");
        assertTrue(shows(mc, "「最大生命」的权重要填 0 或正整数（0 = 该档绝版）", ERROR));
        boxes(mc).get(0).m_94144_("7");
        boxes(mc).get(1).m_94144_("x");
        click(mc, "保存并生效");
        assertTrue(shows(mc, "「最大生命」的最小 / 最大值要填数字", ERROR));
        assertEquals(OVERRIDES, CoreConfig.VANILLA_COMMON.get());
        assertInstanceOf(NxFragmentTableScreen.class, mc.f_91080_);
    }

    @Test
    void saveWritesALineAStatKeepsUnknownLinesAndTakesEffect() throws Exception {
        Minecraft mc = openSurvivalCommon();
        // hp_f gets min = max = 3 and hp_p weight 0; a zero-weight row is still saved as a line.
        boxes(mc).get(1).m_94144_("3");
        boxes(mc).get(2).m_94144_("3");
        boxes(mc).get(3).m_94144_("0");
        click(mc, "保存并生效");

        List<? extends String> lines = CoreConfig.VANILLA_COMMON.get();
        // 12 stat lines plus the unknown zzz line, which is kept after them.
        assertEquals(13, lines.size());
        assertEquals(List.of("hp_f 7 3 3", "hp_p 0 1 10"), lines.subList(0, 2));
        assertEquals(List.of("boost 3 5 10", "zzz 1 2 3"), lines.subList(11, 13));
        assertInstanceOf(NxConfigScreen.class, mc.f_91080_);
        assertTrue(shows(mc, "已保存「生存档 · 普通」：12 条词条（立即生效）", 0x55FF55));
        // With min and max both 3 any roll yields 3, showing the saved table is used without a
        // reload event.
        assertEquals(3, FragmentRolls.rollValue(FragmentTier.COMMON, CoreStat.HP_F, new FixedRandom(0, 0.9)));
    }
}
