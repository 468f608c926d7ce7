/*
 * Drives the config screen through the Screens helpers: open a fresh screen, click labelled
 * buttons, type into boxes and assert drawn text in a given colour. OK, ERROR and HEADER are the
 * colours of success status, failure status and the page header. Writes go to the static
 * CoreConfig values and stay for later tests.
 */
package com.nx.nxtrinkets.client;

import static com.nx.nxtrinkets.client.Screens.boxes;
import static com.nx.nxtrinkets.client.Screens.click;
import static com.nx.nxtrinkets.client.Screens.shows;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nx.nxtrinkets.core.CoreConfig;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;

class NxConfigScreenTest {
    private static final int OK = 0x55FF55;
    private static final int ERROR = 0xFF5555;
    private static final int HEADER = 0xFFFF55;

    @Test
    void tabsAndPaging() throws Exception {
        Minecraft mc = Screens.open();
        assertTrue(shows(mc, "常规   第 1 / 1 页", HEADER));
        click(mc, "掉落限定");
        assertTrue(shows(mc, "掉落限定   第 1 / 4 页", HEADER));
        // ◀ on the first page stays on page 1 rather than wrapping to page 4.
        click(mc, "◀");
        assertTrue(shows(mc, "掉落限定   第 1 / 4 页", HEADER));
        // Three ▶ presses move from page 1 to page 4 of 4.
        click(mc, "▶");
        click(mc, "▶");
        click(mc, "▶");
        assertTrue(shows(mc, "掉落限定   第 4 / 4 页", HEADER));
        assertTrue(shows(mc, "宝箱碎片档位", 0xE0E0E0));
    }

    @Test
    void togglesCycleAndWriteAtOnce() throws Exception {
        Minecraft mc = Screens.open();
        // A toggle writes at once, without 应用本页: the value flips to false, the label swaps and an
        // OK status names the setting.
        click(mc, "[ true ]");
        assertFalse(CoreConfig.GRANT_ON_FIRST_JOIN.get());
        assertTrue(shows(mc, "[ false ]", 0xFFFFFF));
        assertTrue(shows(mc, "「首次进服赠送万象之核」= false", OK));

        click(mc, "掉落限定");
        click(mc, "▶");
        click(mc, "▶");
        click(mc, "▶");
        // The tier row cycles 普通 → 稀有 and stores the id "rare".
        click(mc, "[ 普通 ]");
        assertEquals("rare", CoreConfig.CHEST_FRAGMENT_TIER.get());
        assertTrue(shows(mc, "[ 稀有 ]", 0xFFFFFF));
    }

    @Test
    void textRowsAreWrittenByApplyTabPagingResizeAndBack() throws Exception {
        Minecraft mc = Screens.open();
        // Box 0 of the first page feeds 铁砧刻印消耗经验等级, written as the integer 12 on apply.
        boxes(mc).get(0).m_94144_("12");
        click(mc, "应用本页");
        assertEquals(12, CoreConfig.ANVIL_XP_COST.get());
        assertTrue(shows(mc, "已应用本页改动", OK));

        boxes(mc).get(1).m_94144_("甲");
        click(mc, "觉醒");
        assertEquals("甲", CoreConfig.STORY_LINE_1.get());

        boxes(mc).get(0).m_94144_("0.5");
        // Paging writes too: 0.5 in box 0 of the 觉醒 tab's first page lands in AWAKENING_PROGRESS.
        click(mc, "▶");
        assertEquals(0.5, CoreConfig.AWAKENING_PROGRESS.get());

        boxes(mc).get(0).m_94144_("丙");
        // After m_6575_ with a new width, the typed 丙 is still in box 0.
        mc.f_91080_.m_6575_(mc, 480, 240);
        assertEquals("丙", boxes(mc).get(0).m_94155_());

        boxes(mc).get(0).m_94144_("乙");
        // Back writes the page too, and f_91080_ is null afterwards.
        click(mc, "返回");
        assertEquals("乙", CoreConfig.AWAKENED_STORY_LINE_2.get());
        assertNull(mc.f_91080_);
    }

    @Test
    void aNonNumberFailsInRedAndStopsThePage() throws Exception {
        Minecraft mc = Screens.open();
        String story = CoreConfig.STORY_LINE_1.get();
        boxes(mc).get(0).m_94144_("abc");
        boxes(mc).get(1).m_94144_("丙");
        // A non-number stops the whole page: the valid 丙 in box 1 is not written either, and the
        // status quotes Java's NumberFormatException message.
        click(mc, "应用本页");
        assertTrue(shows(mc, "「铁砧刻印消耗经验等级」写入失败：For input string: \"abc\"", ERROR));
        assertEquals(story, CoreConfig.STORY_LINE_1.get());
    }

    @Test
    void listAndTableRowsOpenTheirEditors() throws Exception {
        Minecraft mc = Screens.open();
        click(mc, "掉落限定");
        click(mc, "▶");
        click(mc, "▶");
        click(mc, "编辑… (3 项)");
        assertInstanceOf(NxListEditScreen.class, mc.f_91080_);
        // Back from the list editor returns to the config screen instead of closing it.
        click(mc, "返回");
        assertInstanceOf(NxConfigScreen.class, mc.f_91080_);

        click(mc, "碎片数值");
        click(mc, "编辑… (11 条)");
        assertInstanceOf(NxFragmentTableScreen.class, mc.f_91080_);
    }
}
