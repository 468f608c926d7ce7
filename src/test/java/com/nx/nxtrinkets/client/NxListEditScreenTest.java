/*
 * Tests the list editor reached from the config screen's fixed legendary row, seeded with three
 * mob ids: editing, deleting, adding and paging before save, and that Back discards changes.
 */
package com.nx.nxtrinkets.client;

import static com.nx.nxtrinkets.client.Screens.boxes;
import static com.nx.nxtrinkets.client.Screens.click;
import static com.nx.nxtrinkets.client.Screens.shows;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nx.nxtrinkets.core.CoreConfig;

import java.util.List;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;

class NxListEditScreenTest {
    private static final int HEADER = 0xFFFF55;

    /** The config screen's 固定传说名单 editor. */
    private static Minecraft openFixedLegendaryList() throws Exception {
        // Set before opening so the row reads 编辑… (3 项).
        CoreConfig.FIXED_LEGENDARY_MOBS.set(List.of("minecraft:warden", "minecraft:wither", "minecraft:ender_dragon"));
        Minecraft mc = Screens.open();
        click(mc, "掉落限定");
        click(mc, "▶");
        click(mc, "▶");
        click(mc, "编辑… (3 项)");
        return mc;
    }

    @Test
    void editDeleteAddPageAndSaveTheTrimmedLines() throws Exception {
        Minecraft mc = openFixedLegendaryList();
        assertTrue(shows(mc, "共 3 项 ｜ 第 1 / 1 页", HEADER));
        // Padded with spaces to check that save trims.
        boxes(mc).get(1).m_94144_(" minecraft:wither_skeleton ");
        // The first × removes warden, as the saved list shows.
        click(mc, "×");
        // Four blank rows bring the count to 6 and the view to page 2.
        for (int i = 0; i < 4; i++) {
            click(mc, "＋ 添加一行");
        }
        assertTrue(shows(mc, "共 6 项 ｜ 第 2 / 2 页", HEADER));
        boxes(mc).get(0).m_94144_("minecraft:elder_guardian");
        click(mc, "◀");
        assertTrue(shows(mc, "共 6 项 ｜ 第 1 / 2 页", HEADER));

        // Trimmed, and the blank rows are dropped: 6 rows save as 3 entries.
        click(mc, "保存");
        assertEquals(List.of("minecraft:wither_skeleton", "minecraft:ender_dragon", "minecraft:elder_guardian"),
                CoreConfig.FIXED_LEGENDARY_MOBS.get());
        assertInstanceOf(NxConfigScreen.class, mc.f_91080_);
        assertTrue(shows(mc, "已保存「固定传说名单」：3 项（已生效）", 0x55FF55));
    }

    @Test
    void backWritesNothing() throws Exception {
        Minecraft mc = openFixedLegendaryList();
        // Neither the edit nor the added row survives Back.
        boxes(mc).get(0).m_94144_("minecraft:zombie");
        click(mc, "＋ 添加一行");
        click(mc, "返回");
        assertEquals(List.of("minecraft:warden", "minecraft:wither", "minecraft:ender_dragon"), CoreConfig.FIXED_LEGENDARY_MOBS.get());
        assertInstanceOf(NxConfigScreen.class, mc.f_91080_);
    }
}
