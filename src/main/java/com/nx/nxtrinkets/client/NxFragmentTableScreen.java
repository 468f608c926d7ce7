/*
 * Edits the weight, min and max of every fragment stat for one tier as a paged table, then writes
 * the result back into a list of config strings. The constructor merges the parsed config
 * overrides with each stat's built-in definition into StatRow entries, which hold every value as
 * text. Each rebuild creates a toggle and three boxes only for rows on the current page. harvest
 * copies the box text back into those rows before any rebuild, toggle or save. save checks every
 * row, writes one line per row plus the old lines whose id is unknown, reloads the overrides and
 * returns to the parent; a failed check leaves the screen open with a red status.
 */
package com.nx.nxtrinkets.client;

import com.nx.nxtrinkets.core.CoreStat;
import com.nx.nxtrinkets.core.FragmentTier;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.ForgeConfigSpec;

/**
 * 碎片数值矩阵 GUI —— 某一档的碎片词条表一屏编辑。
 * 每行一个词条：[状态·启用/禁用] [权重] [最小] [最大]。
 *
 * <p>词条与 id 固定（不可增删 / 不可改），只开放权重 + 数值范围。</p>
 *
 * <p>权重写为 0 = 该档绝版 —— 等同禁用，原词条保留便于恢复。</p>
 */
@OnlyIn(Dist.CLIENT)
public class NxFragmentTableScreen extends Screen {

    /** 每行高度；分页显示。 */
    private static final int ROW_HEIGHT = 26;
    /**
     * HEADER_Y is where the column titles are drawn; TOP is the y of the first row, 16 pixels
     * lower.
     */
    private static final int HEADER_Y = 40;
    private static final int TOP = 56;
    /** 底部留白 = 状态行 + 说明行 + 按钮。 */
    private static final int BOTTOM_RESERVED = 78;
    /**
     * Fixed column widths; labelWidth subtracts them, with four GAPs, from the content width, and
     * both the rebuild and the render derive the same x positions from them.
     */
    private static final int TOGGLE_W = 58;
    private static final int WEIGHT_W = 40;
    private static final int MIN_W = 62;
    private static final int MAX_W = 62;
    private static final int GAP = 5;
    private static final int COLOR_OK = 0x55FF55;
    private static final int COLOR_ERROR = 0xFF5555;
    private static final int COLOR_HINT = 0x808080;
    private static final int COLOR_LABEL = 0xE0E0E0;
    private static final int COLOR_DIM = 0x9A9A9A;

    /** 每行一条词条的编辑态（数值均暂存为文本，保存时再校验）。 */
    private static final class StatRow {
        private final CoreStat stat;
        /** 内置默认权重（供重新启用时还原）。 */
        private final int builtinWeight;
        /** 载入时的真实数值（权重 0 且数值填不出时保存原样回写，禁用不丢数据）。 */
        private final double loadedMin;
        private final double loadedMax;
        private String weightText;
        private String minText;
        private String maxText;
        /** 记住上次"启用"时的权重，禁用→启用时还原用（初值取实际权重，再退内置权重）。 */
        private int rememberedWeight;

        private Button toggle;
        private EditBox weightBox;
        private EditBox minBox;
        private EditBox maxBox;

        /**
         * Every value becomes text here, so each box starts from the loaded values; min and max
         * are also kept as doubles so a disabled row can fall back to them on save.
         */
        private StatRow(CoreStat stat, int weight, double min, double max, int builtinWeight) {
            this.stat = stat;
            this.builtinWeight = builtinWeight;
            this.loadedMin = min;
            this.loadedMax = max;
            this.weightText = Integer.toString(weight);
            this.minText = CoreStat.plainNumber(min);
            this.maxText = CoreStat.plainNumber(max);
            // A row loaded with weight 0 and a built-in weight of 3 remembers 3; with a built-in
            // weight of 0 it remembers 1, so re-enabling never restores 0.
            this.rememberedWeight = weight > 0 ? weight : Math.max(1, builtinWeight);
        }
    }

    private final NxConfigScreen parent;
    private final String section;
    private final FragmentTier tier;
    private final boolean design;
    private final ForgeConfigSpec.ConfigValue<List<? extends String>> configValue;

    /**
     * Rows keep their order for the life of the screen, and paging indexes into this list, so a
     * row's page never changes unless the rows per page change.
     */
    private final List<StatRow> rows = new ArrayList<>();

    /** 当前页（0 起）与对应的行下标起点；重建时保留，重算后夹紧。 */
    private int page = 0;
    private int pageFrom = 0;

    /**
     * An empty status makes the render show the default hint instead; only fail sets this screen's
     * status.
     */
    private String status = "";
    private int statusColor = COLOR_HINT;

    public NxFragmentTableScreen(NxConfigScreen parent, String section, FragmentTier tier,
            boolean design,
            ForgeConfigSpec.ConfigValue<List<? extends String>> configValue) {
        super(Component.m_237113_("碎片数值 · " + section));
        this.parent = parent;
        this.section = section;
        this.tier = tier;
        this.design = design;
        this.configValue = configValue;
        buildRows();
    }

    /**
     * 每个实际掉得到的词条一行；还有 override 里有、内置表里没有的余项
     * 也给一行。权重 0 = 绝版标记，照常给行（能看到它、也能把它拉回 >0）。
     */
    private void buildRows() {
        // Entries from the current config list take precedence over the built-in table for this
        // tier and design flag.
        Map<CoreStat, CoreStat.Def> overrides =
                CoreStat.parseConfigEntries(configValue.get());
        List<CoreStat> rowStats = new ArrayList<>();
        for (CoreStat stat : CoreStat.values()) {
            CoreStat.Def builtin = stat.builtinDef(tier, design);
            CoreStat.Def override = overrides.get(stat);
            if (builtin == null && override == null) {
                continue; // 本来就掉不到，不出行
            }
            // A stat in both sources shows the override's numbers, but keeps the built-in weight
            // as its fallback for re-enabling.
            CoreStat.Def effective = override != null ? override : builtin;
            // A stat that only the override supplies gets a fallback weight of 1; a negative
            // built-in weight is lifted to 0.
            int builtinWeight = builtin != null ? Math.max(0, builtin.weight()) : 1;
            rows.add(new StatRow(stat, effective.weight(),
                    effective.min(), effective.max(), builtinWeight));
            rowStats.add(stat);
        }
        for (Map.Entry<CoreStat, CoreStat.Def> e : overrides.entrySet()) {
            if (rowStats.contains(e.getKey())) {
                continue;
            }
            CoreStat.Def def = e.getValue();
            rows.add(new StatRow(e.getKey(), def.weight(),
                    def.min(), def.max(), Math.max(1, def.weight())));
        }
    }

    // --- 布局 ---

    private int contentLeft() {
        // Centres a column up to 420 wide: with f_96543_ = 500 the left edge is 40, and on small
        // values it never goes below 8.
        return Math.max(8, this.f_96543_ / 2 - 210);
    }

    private int contentWidth() {
        return Math.min(420, this.f_96543_ - 16);
    }

    /** 标签（名字 + id）占剩余空间，钳到一个可读的下限。 */
    private int labelWidth() {
        // The fixed part is 58 + 40 + 62 + 62 + 4 × 5 + 1 = 243; a content width of 420 leaves 177
        // for the label, while 300 would leave 57 and is lifted to 90.
        int fixed = TOGGLE_W + WEIGHT_W + MIN_W + MAX_W + 4 * GAP + 1;
        return Math.max(90, contentWidth() - fixed);
    }

    private int rowsPerPage() {
        // With f_96544_ = 240 there are 240 − 56 − 78 = 106 pixels, which gives 4 rows; at least 2
        // rows are always shown.
        int available = Math.max(ROW_HEIGHT * 2, this.f_96544_ - TOP - BOTTOM_RESERVED);
        return Math.max(2, available / ROW_HEIGHT);
    }

    @Override
    protected void m_7856_() {
        // Values typed on the previous layout are harvested first, so a window resize keeps them.
        // Then its widgets are cleared, and the row references are nulled, so rows off the current
        // page report no box.
        harvest();
        this.m_169413_();
        for (StatRow row : rows) {
            row.toggle = null;
            row.weightBox = null;
            row.minBox = null;
            row.maxBox = null;
        }

        int left = contentLeft();
        int contentWidth = contentWidth();
        int labelWidth = labelWidth();
        int toggleX = left + labelWidth;
        int weightX = toggleX + TOGGLE_W + GAP;
        int minX = weightX + WEIGHT_W + GAP;
        int maxX = minX + MIN_W + GAP;

        int perPage = rowsPerPage();
        // Rounds up: 9 rows at 4 per page gives (9 + 3) / 4 = 3 pages, and an empty table still
        // counts as 1 page.
        int totalPages = Math.max(1, (rows.size() + perPage - 1) / perPage);
        // Clamping here means the page buttons may move page out of range, and a resize that cuts
        // the page count still lands on a valid page.
        this.page = Math.min(Math.max(0, this.page), totalPages - 1);
        this.pageFrom = this.page * perPage;
        int to = Math.min(rows.size(), this.pageFrom + perPage);

        int rowY = TOP;
        for (int i = this.pageFrom; i < to; i++) {
            StatRow row = rows.get(i);

            // The label is always built as enabled; the render calls syncRowWidgets each frame,
            // which fixes the label and the min and max boxes to match the weight.
            row.toggle = Button.m_253074_(
                    Component.m_237113_("已启用"), b -> onToggleDisabled(row))
                    .m_252987_(toggleX, rowY, TOGGLE_W, 20).m_253136_();
            this.m_142416_(row.toggle);

            row.weightBox = numberBox(row.weightText, weightX, rowY, WEIGHT_W);
            row.minBox = numberBox(row.minText, minX, rowY, MIN_W);
            row.maxBox = numberBox(row.maxText, maxX, rowY, MAX_W);

            rowY += ROW_HEIGHT;
        }

        // The paging, save and back buttons share one bottom line, 28 pixels above f_96544_.
        int bottomY = this.f_96544_ - 28;
        // 分页：翻页时先回收当前页的编辑，再重建目标页。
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
        // The first page gets prev false and the last page gets next false; page-- and page++ are
        // clamped by the next rebuild anyway.
        prev.f_93623_ = this.page > 0;
        next.f_93623_ = this.page < totalPages - 1;
        this.m_142416_(prev);
        this.m_142416_(next);
        // Save sits at contentWidth − 192 and is 104 wide, so it ends 4 pixels before the back
        // button at contentWidth − 84.
        this.m_142416_(Button.m_253074_(
                Component.m_237113_("保存并生效"), b -> save())
                .m_252987_(left + contentWidth - 192, bottomY, 104, 20).m_253136_());
        this.m_142416_(Button.m_253074_(
                Component.m_237113_("返回（不保存）"), b -> this.m_7379_())
                .m_252987_(left + contentWidth - 84, bottomY, 84, 20).m_253136_());
    }

    /** 数值格放开长度：权重一般两三位，数值可能带小数 / 负号。 */
    private EditBox numberBox(String value, int x, int y, int width) {
        EditBox box = new EditBox(this.f_96547_, x, y, width, 20, Component.m_237113_(section));
        // Allows up to 16 characters, enough for a signed decimal.
        box.m_94199_(16);
        box.m_94144_(value);
        this.m_142416_(box);
        return box;
    }

    /** 把当前页输入框里敲的值收回到 StatRow（rebuild / 存盘都靠它先回收）。 */
    private void harvest() {
        // Only rows on the page that was built hold boxes; the others are null and skipped, so a
        // resize that changed rows per page since then loses nothing.
        for (int i = this.pageFrom; i < rows.size(); i++) {
            StatRow row = rows.get(i);
            if (row.weightBox != null) {
                row.weightText = row.weightBox.m_94155_();
            }
            if (row.minBox != null) {
                row.minText = row.minBox.m_94155_();
            }
            if (row.maxBox != null) {
                row.maxText = row.maxBox.m_94155_();
            }
        }
    }

    /** 一键开关：启用 ↔ 禁用（权重写 0）。禁用时记住启用权重，重新启用还原。 */
    private void onToggleDisabled(StatRow row) {
        harvest();
        // harvest runs first, so isDisabled and parseWeight see the weight just typed, not an
        // older copy.
        if (isDisabled(row)) {
            int restore = row.rememberedWeight > 0 ? row.rememberedWeight
                    : Math.max(1, row.builtinWeight);
            row.weightText = Integer.toString(restore);
            if (row.weightBox != null) {
                row.weightBox.m_94144_(row.weightText);
            }
        } else {
            // A weight of 12 is remembered and replaced with "0", and the next click restores 12;
            // unreadable text such as "abc" parses to −1 and is not remembered.
            int current = parseWeight(row.weightText);
            if (current > 0) {
                row.rememberedWeight = current;
            }
            row.weightText = "0";
            if (row.weightBox != null) {
                row.weightBox.m_94144_("0");
            }
        }
        // Updates the label and the min and max boxes at once, without waiting for the next frame.
        syncRowWidgets(row);
    }

    private void syncRowWidgets(StatRow row) {
        boolean disabled = isDisabled(row);
        if (row.toggle != null) {
            row.toggle.m_93666_(Component.m_237113_(disabled ? "已禁用" : "已启用"));
        }
        if (row.minBox != null) {
            row.minBox.m_94186_(!disabled);
        }
        if (row.maxBox != null) {
            row.maxBox.m_94186_(!disabled);
        }
    }

    private boolean isDisabled(StatRow row) {
        // Reads the box when the row is on screen, because the render calls this before harvest
        // has copied the latest typing.
        String text = row.weightBox != null ? row.weightBox.m_94155_() : row.weightText;
        return parseWeight(text) == 0;
    }

    private void save() {
        harvest();
        List<String> lines = new ArrayList<>();
        for (StatRow row : rows) {
            // parseWeight maps both negative and unreadable text to −1, so one check rejects both,
            // and the first bad row stops the whole save.
            int weight = parseWeight(row.weightText);
            if (weight < 0) {
                fail("「" + row.stat.label() + "」的权重要填 0 或正整数（0 = 该档绝版）");
                return;
            }
            Double min = parseNumber(row.minText);
            Double max = parseNumber(row.maxText);
            if (weight == 0) {
                // 权重 0 = 禁用：数值解析不出来就按载入原样回写（不丢数据）。
                if (min == null) {
                    min = row.loadedMin;
                }
                if (max == null) {
                    max = row.loadedMax;
                }
            }
            // Only an enabled row can reach this with a missing number; a disabled row always has
            // the loaded values to fall back on.
            if (min == null || max == null) {
                fail("「" + row.stat.label() + "」的最小 / 最大值要填数字");
                return;
            }
            lines.add(CoreStat.configLine(row.stat, weight, min, max));
        }
        // 保留 id 不在枚举里的原有行（非注释 / 空行，且至少 4 段），免得误丢数据。
        for (String raw : configValue.get()) {
            // A line such as "foo 5 1 2" whose first token no known CoreStat id matches is copied
            // as is; comment and blank lines are dropped.
            String line = raw == null ? "" : raw.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split("\\s+");
            if (parts.length >= 4 && CoreStat.byId(parts[0]) == null) {
                lines.add(line);
            }
        }
        // The list is replaced only after every row has passed its checks, so a failed save leaves
        // the config untouched.
        configValue.set(lines);
        CoreStat.reloadConfigOverrides();
        parent.setStatus("已保存「" + section + "」：" + rows.size() + " 条词条（立即生效）", COLOR_OK);
        // When f_96541_ is null, the save still takes effect but the screen stays open.
        if (this.f_96541_ != null) {
            this.f_96541_.m_91152_(parent);
        }
    }

    private void fail(String text) {
        this.status = text;
        this.statusColor = COLOR_ERROR;
    }

    /** 权重解析：0 起的整数；非法返回 -1。 */
    private static int parseWeight(String text) {
        // " 5 " gives 5, "−3" gives −1, and null, "" or a value too large for int throw
        // NumberFormatException and also give −1.
        try {
            int value = Integer.parseInt(text == null ? "" : text.trim());
            return value < 0 ? -1 : value;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** 数值解析：有限数；非法返回 null。 */
    private static Double parseNumber(String text) {
        try {
            double value = Double.parseDouble(text == null ? "" : text.trim());
            // Rejects NaN, the infinities and values beyond ±1e9, so "1e10" returns null just like
            // text that is not a number.
            if (!Double.isFinite(value) || Math.abs(value) > 1e9) {
                return null;
            }
            return value;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);

        // 当前页各行的禁用态（决定输入框可编辑 + 按钮文字）。
        int perPage = rowsPerPage();
        // Covers the same slice of rows as the last rebuild, using pageFrom from that rebuild.
        int to = Math.min(rows.size(), this.pageFrom + perPage);
        for (int i = this.pageFrom; i < to; i++) {
            syncRowWidgets(rows.get(i));
        }

        // Widgets draw after the sync, so their labels and the state of the min and max boxes
        // reflect this frame.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);

        int left = contentLeft();
        int contentWidth = contentWidth();
        int labelWidth = labelWidth();
        int toggleX = left + labelWidth;
        int weightX = toggleX + TOGGLE_W + GAP;
        int minX = weightX + WEIGHT_W + GAP;
        int maxX = minX + MIN_W + GAP;

        int totalPages = Math.max(1, (rows.size() + perPage - 1) / perPage);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 8, 0xFFFFFF);
        graphics.m_280488_(this.f_96547_,
                "第 " + (page + 1) + "/" + totalPages + " 页",
                left, HEADER_Y, 0xFFFF55);
        graphics.m_280488_(this.f_96547_, "状态", toggleX + 8, HEADER_Y, 0xFFFF55);
        graphics.m_280488_(this.f_96547_, "权重", weightX, HEADER_Y, 0xFFFF55);
        graphics.m_280488_(this.f_96547_, "最小", minX, HEADER_Y, 0xFFFF55);
        graphics.m_280488_(this.f_96547_, "最大", maxX, HEADER_Y, 0xFFFF55);

        // With no rows, only the column titles and this notice appear above the buttons.
        if (rows.isEmpty()) {
            graphics.m_280488_(this.f_96547_,
                    "这一档没有词条（要新增请改 nx_trinkets-core.toml）",
                    left, TOP, COLOR_LABEL);
        }

        int rowY = TOP;
        for (int i = this.pageFrom; i < to; i++) {
            StatRow row = rows.get(i);
            boolean disabled = isDisabled(row);
            // The label dims when the row is disabled; the id line below is always dim, and both
            // are cut to fit the label column.
            graphics.m_280488_(this.f_96547_, trim(row.stat.label(), labelWidth - 4),
                    left, rowY + 1, disabled ? COLOR_DIM : COLOR_LABEL);
            graphics.m_280488_(this.f_96547_,
                    trim(row.stat.id() + row.stat.kindNote(), labelWidth - 4),
                    left, rowY + 12, COLOR_DIM);
            rowY += ROW_HEIGHT;
        }

        graphics.m_280488_(this.f_96547_,
                "权重 0 = 该档绝版（等于禁用）｜「已禁用」按钮 = 一键归零｜词条与 id 不可增删 / 不可改",
                left, this.f_96544_ - 48, COLOR_HINT);
        // A save error replaces the default hint and stays until the screen is left.
        if (!this.status.isEmpty()) {
            graphics.m_280488_(this.f_96547_, trim(this.status, contentWidth),
                    left, this.f_96544_ - 64, this.statusColor);
        } else {
            graphics.m_280488_(this.f_96547_,
                    "改完点「保存并生效」：掷骰 / 模拟立刻用新值，无需重启",
                    left, this.f_96544_ - 64, COLOR_HINT);
        }
    }

    @Override
    public void m_7379_() {
        // Leaves without writing: edits held only in rows or boxes are dropped with this screen.
        if (this.f_96541_ != null) {
            this.f_96541_.m_91152_(this.parent);
        }
    }

    /** 交给 Minecraft 执行器重建界面。 */
    private void rebuildLater() {
        // When f_96541_ is null, no rebuild happens and the page change waits for the next one.
        if (this.f_96541_ != null) {
            this.f_96541_.execute(() -> this.m_232761_());
        }
    }

    private String trim(String text, int maxWidth) {
        // Text that fits is returned unchanged with no ellipsis.
        if (this.f_96547_.m_92895_(text) <= maxWidth) {
            return text;
        }
        String cut = text;
        // Drops one character at a time until the text plus "…" fits; at least one character is
        // always kept, even if the result is still too wide.
        while (cut.length() > 1 && this.f_96547_.m_92895_(cut + "…") > maxWidth) {
            cut = cut.substring(0, cut.length() - 1);
        }
        return cut + "…";
    }
}
