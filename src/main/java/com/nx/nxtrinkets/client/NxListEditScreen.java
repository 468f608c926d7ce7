/*
 * Edits one list option as raw text lines, one box per line, with paging, row delete, row append
 * and save. The constructor copies the option's current list into working, and every edit stays
 * there until save. Each rebuild first harvests the current page's boxes into working, then builds
 * boxes for the new page only. save trims the lines, drops empty ones, passes the result to the
 * option's writer and reloads the config overrides, then returns to the parent; if the writer
 * throws, the error is shown and the screen stays open.
 */
package com.nx.nxtrinkets.client;

import com.nx.nxtrinkets.core.CoreStat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * 单列"原始行"列表编辑器 —— 每行一个输入框：× 删一行 / "＋ 添加一行"。
 *
 * <p>分页：每次 init 重建当前页的输入框，翻页时先把当前页的编辑 harvest 进
 * 内存副本，再重建目标页。</p>
 */
@OnlyIn(Dist.CLIENT)
public class NxListEditScreen extends Screen {

    private static final int ROW_HEIGHT = 22;
    private static final int TOP = 44;
    /** 底部留白 = 状态行 + 2 行说明 + 按钮。 */
    private static final int BOTTOM_RESERVED = 82;
    private static final int COLOR_OK = 0x55FF55;
    private static final int COLOR_ERROR = 0xFF5555;
    private static final int COLOR_HINT = 0x808080;

    private final NxConfigScreen parent;
    private final NxConfigScreen.Option option;

    /** 编辑中的全量文本（含空行），跨页稳定；保存时再滤空行。 */
    private final List<String> working;
    /** 当前页的输入框（从 pageFrom 起与行号对位），每次重建刷新。 */
    private final List<EditBox> boxes = new ArrayList<>();

    private int page = 0;
    private int pageFrom = 0;
    private int pageMax = 0;
    private String status = "";
    private int statusColor = COLOR_HINT;

    public NxListEditScreen(NxConfigScreen parent, NxConfigScreen.Option option) {
        super(Component.m_237113_(option.label()));
        this.parent = parent;
        this.option = option;
        // Copies the list, so edits and deletes never touch the source until save.
        this.working = new ArrayList<>(option.listReader().get());
    }

    private int rowsPerPage() {
        // Same sizing as the table screen with 22-pixel rows: with f_96544_ = 240, (240 − 44 − 82)
        // / 22 = 5 rows.
        int available = Math.max(ROW_HEIGHT * 2, this.f_96544_ - TOP - BOTTOM_RESERVED);
        return Math.max(2, available / ROW_HEIGHT);
    }

    private int contentLeft() {
        return Math.max(8, this.f_96543_ / 2 - 210);
    }

    private int contentWidth() {
        return Math.min(420, this.f_96543_ - 16);
    }

    @Override
    protected void m_7856_() {
        // Edits typed on the previous layout go into working first, so a window resize keeps them.
        harvest();
        this.m_169413_();
        this.boxes.clear();

        int left = contentLeft();
        int contentWidth = contentWidth();
        int perPage = rowsPerPage();
        // 10 lines at 4 per page gives 9 / 4 = 2, so pages 0 to 2; an empty list gives −1 /
        // perPage, which truncates to 0.
        this.pageMax = Math.max(0, (working.size() - 1) / perPage);
        // Clamping lets the add button set page to Integer.MAX_VALUE and still land on the last
        // page.
        this.page = Math.min(Math.max(0, this.page), this.pageMax);
        this.pageFrom = this.page * perPage;
        int to = Math.min(working.size(), this.pageFrom + perPage);

        int rowY = TOP;
        int boxWidth = contentWidth - 26;
        for (int i = this.pageFrom; i < to; i++) {
            // The index is fixed when the row is built, so each delete button removes the line it
            // was drawn beside.
            int index = i;
            EditBox box = new EditBox(this.f_96547_, left, rowY, boxWidth, 18,
                    Component.m_237113_("第 " + (i + 1) + " 行"));
            // Allows up to 2048 characters for a raw line.
            box.m_94199_(2048);
            box.m_94144_(working.get(i));
            this.boxes.add(box);
            this.m_142416_(box);
            // 删除本行：先回收当前页的编辑，再删，再重建。
            this.m_142416_(Button.m_253074_(Component.m_237113_("×"), b -> {
                harvest();
                // The check keeps a stale index from throwing once working has shrunk.
                if (index < working.size()) {
                    working.remove(index);
                }
                // The boxes no longer line up with working, so the rebuild must not harvest them.
                this.boxes.clear();
                rebuildLater();
            }).m_252987_(left + contentWidth - 22, rowY, 22, 18).m_253136_());
            rowY += ROW_HEIGHT;
        }

        int bottomY = this.f_96544_ - 28;
        Button prev = Button.m_253074_(Component.m_237113_("◀"), b -> {
            harvest();
            this.page--;
            rebuildLater();
        }).m_252987_(left, bottomY, 28, 20).m_253136_();
        Button next = Button.m_253074_(Component.m_237113_("▶"), b -> {
            harvest();
            this.page++;
            rebuildLater();
        }).m_252987_(left + 32, bottomY, 28, 20).m_253136_();
        prev.f_93623_ = this.page > 0;
        // next is false on the last page, so paging past the end can only come from the add
        // button.
        next.f_93623_ = this.page < this.pageMax;
        this.m_142416_(prev);
        this.m_142416_(next);
        this.m_142416_(Button.m_253074_(Component.m_237113_("＋ 添加一行"), b -> {
            harvest();
            working.add("");
            // 跳到最后一页看新增的空行。
            this.page = Integer.MAX_VALUE;
            // Adding to an empty list gives one line, so pageMax stays 0 and the new line sits on
            // the first page.
            rebuildLater();
        }).m_252987_(left + 68, bottomY, 96, 20).m_253136_());
        this.m_142416_(Button.m_253074_(
                Component.m_237113_("保存"), b -> save())
                .m_252987_(left + contentWidth - 172, bottomY, 84, 20).m_253136_());
        this.m_142416_(Button.m_253074_(
                Component.m_237113_("返回"), b -> this.m_7379_())
                .m_252987_(left + contentWidth - 84, bottomY, 84, 20).m_253136_());
    }

    /** 把当前页的输入框回收进 working。 */
    private void harvest() {
        // Box i holds line pageFrom + i; after boxes.clear this loop does nothing.
        for (int i = 0; i < boxes.size(); i++) {
            int index = this.pageFrom + i;
            // The bounds check skips boxes whose line has since been removed.
            if (index >= 0 && index < working.size()) {
                working.set(index, boxes.get(i).m_94155_());
            }
        }
    }

    private void rebuildLater() {
        if (this.f_96541_ != null) {
            this.f_96541_.execute(() -> this.m_232761_());
        }
    }

    private void save() {
        harvest();
        // 去掉首尾空白并滤掉空行。
        List<String> cleaned = new ArrayList<>();
        for (String line : working) {
            // Blank lines survive editing in working so paging stays stable, and are dropped only
            // here.
            String trimmed = line == null ? "" : line.trim();
            if (!trimmed.isEmpty()) {
                cleaned.add(trimmed);
            }
        }
        // The reload runs only if the writer returns normally; if the writer throws, working keeps
        // the user's edits for another try.
        try {
            this.option.listWriter().accept(cleaned);
            CoreStat.reloadConfigOverrides();
            this.parent.setStatus("已保存「" + this.option.label() + "」："
                    + cleaned.size() + " 项（已生效）", COLOR_OK);
            if (this.f_96541_ != null) {
                this.f_96541_.m_91152_(this.parent);
            }
        } catch (RuntimeException e) {
            // e.getMessage() may be null, in which case the status ends with "null".
            this.status = "写入失败：" + e.getMessage();
            this.statusColor = COLOR_ERROR;
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        int left = contentLeft();

        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 8, 0xFFFFFF);
        // The counts include blank lines that save will drop.
        graphics.m_280488_(this.f_96547_,
                "共 " + working.size() + " 项 ｜ 第 " + (page + 1) + " / " + (pageMax + 1) + " 页",
                left, 30, 0xFFFF55);
        if (working.isEmpty()) {
            graphics.m_280488_(this.f_96547_, "列表为空 —— 点「＋ 添加一行」开始",
                    left, TOP + 6, 0xAAAAAA);
        }

        graphics.m_280488_(this.f_96547_,
                "清空整表 = 该档回落到内置默认值；要「绝版」请把权重写 0（不是删行）。",
                left, this.f_96544_ - 62, COLOR_HINT);
        graphics.m_280488_(this.f_96547_,
                "点「保存」写回配置并立即生效；点「返回」放弃本次改动。",
                left, this.f_96544_ - 48, COLOR_HINT);
        if (!this.status.isEmpty()) {
            // Unlike the table screen, this status is not cut to the content width.
            graphics.m_280488_(this.f_96547_, this.status, left, this.f_96544_ - 76, this.statusColor);
        }
    }

    @Override
    public void m_7379_() {
        if (this.f_96541_ != null) {
            this.f_96541_.m_91152_(this.parent);
        }
    }
}
