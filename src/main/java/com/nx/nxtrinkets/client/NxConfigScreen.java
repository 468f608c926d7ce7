/*
 * Builds a client-side settings screen that groups CoreConfig values into tabbed sections, each
 * split into pages of rows. Every Option carries its own read and write lambdas, built by the
 * small factory methods around ForgeConfigSpec values. The layout method rebuilds widgets for the
 * current section and page and records them in rows. Toggles write at once and reload CoreStat
 * overrides, while text boxes are written only by applyCurrentPage, which runs before every tab
 * switch, page step, relayout and close. List and table rows open sub-screens with this screen as
 * parent, and the render method draws labels beside the row widgets.
 */
package com.nx.nxtrinkets.client;

import com.nx.nxtrinkets.core.CoreConfig;
import com.nx.nxtrinkets.core.CoreStat;
import com.nx.nxtrinkets.core.FragmentTier;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;

/**
 * 模组配置 UI —— 注册到 Forge 配置菜单（Mods 列表里 nx_trinkets 的「配置」按钮）。
 *
 * 每项都是带说明的带值控件，不必手改 TOML：
 *  - 开关 / 枚举类 → 点击循环切换按钮；
 *  - 数值 / 短文本类 → 输入框；
 *  - 名单类 → 列表编辑界面（NxListEditScreen）；
 *  - 碎片数值表（6 个）→ 专属可编辑表格界面（NxFragmentTableScreen）。
 * 顶部分类标签切换，分页显示，底部「上一页 / 下一页 / 应用本页 / 返回」。改动会立即生效（无需重启）：
 * 写入 value 后再调 CoreStat.reloadConfigOverrides() 重新解析。
 */
@OnlyIn(Dist.CLIENT)
public class NxConfigScreen extends Screen {

    /**
     * Vertical pitch of one row. Layout and render both step by it from TOP, so labels stay
     * aligned with their controls.
     */
    private static final int ROW_HEIGHT = 24;
    /**
     * Every control sits right-aligned in this width. The label column gets the remainder, e.g.
     * 420 - 170 - 6 = 244 pixels.
     */
    private static final int VALUE_WIDTH = 170;
    private static final int TOP = 56;
    /**
     * Space kept below the rows for the status line (height - 64), hint line (height - 48) and nav
     * buttons (height - 28).
     */
    private static final int BOTTOM_RESERVED = 74;
    private static final int COLOR_OK = 0x55FF55;
    private static final int COLOR_ERROR = 0xFF5555;
    private static final int COLOR_HINT = 0x808080;
    private static final int COLOR_LABEL = 0xE0E0E0;

    /** 注册本屏为「配置」按钮目标（点 nx_trinkets 的配置即打开）。 */
    public static void registerConfigScreen() {
        // The factory ignores its first argument and builds a fresh screen with the caller's
        // screen as parent each time.
        ModLoadingContext.get().registerExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory((mc, parent) -> new NxConfigScreen(parent)));
    }

    /** 控件种类：开关（循环切换）/ 短文本（输入框）/ 列表（打开子编辑屏，内容较多）。 */
    enum Kind {TOGGLE, TEXT, LIST}

    /** 一项配置。
     *  TOGGLE/TEXT：valueText 取当前显示值、写回时调 valueWriter。
     *  LIST：listReader 读入、listWriter 写回，由子编辑屏使用。
     *  editor：非 null 时点按直接打开该屏（碎片数值表走这里）。 */
    record Option(String label, Kind kind, Supplier<String> valueText, Consumer<String> valueWriter,
                  Supplier<List<String>> choices,
                  Supplier<List<String>> listReader, Consumer<List<String>> listWriter,
                  Function<NxConfigScreen, Screen> editor) {}

    record Section(String title, List<Option> options) {}

    /** 当前页一行的 widget 句柄。 */
    private static final class Row {
        /**
         * Fixed for the row's life. Exactly one of button or box is set, by kind; the other stays
         * null.
         */
        private final Option option;
        private Button button;
        private EditBox box;

        private Row(Option option) {
            this.option = option;
        }
    }

    private static Option toggle(String label, ForgeConfigSpec.BooleanValue v) {
        // Writes via Boolean.parseBoolean, so any text other than "true" (ignoring case) stores
        // false.
        return new Option(label, Kind.TOGGLE, () -> String.valueOf(v.get()),
                s -> v.set(Boolean.parseBoolean(s)), () -> List.of("true", "false"), null, null, null);
    }

    private static Option cycle(String label, ForgeConfigSpec.ConfigValue<String> v, List<String> choices) {
        // The stored string is shown as is; choices must hold the exact stored spellings, or the
        // first click jumps to choice 0.
        return new Option(label, Kind.TOGGLE, v::get, v::set, () -> choices, null, null, null);
    }

    /** 开关按钮：显示中文友好名（shown）、存盘写原值（stored，英文不变）。 */
    private static Option cycleNamed(String label, ForgeConfigSpec.ConfigValue<String> v,
                                     List<String> stored, List<String> shown) {
        // A stored value not found in stored is shown raw. The writer maps a shown name back by
        // index, e.g. "稀有" → index 1 → "rare", and passes unknown text through unchanged.
        return new Option(label, Kind.TOGGLE,
                () -> { int i = stored.indexOf(v.get()); return i < 0 ? v.get() : shown.get(i); },
                s -> { int i = shown.indexOf(s); v.set(i < 0 ? s : stored.get(i)); },
                () -> shown, null, null, null);
    }

    private static Option intText(String label, ForgeConfigSpec.IntValue v) {
        // Input is trimmed before parsing; non-numeric text throws NumberFormatException, which
        // applyCurrentPage reports as a failed write.
        return text(label, () -> Integer.toString(v.get()), s -> v.set(Integer.parseInt(s.trim())));
    }

    private static Option doubleText(String label, ForgeConfigSpec.DoubleValue v) {
        // number() renders the initial text, so 3.0 appears as "3" and 0.05 as "0.05".
        return text(label, () -> number(v.get()), s -> v.set(Double.parseDouble(s.trim())));
    }

    private static Option strText(String label, ForgeConfigSpec.ConfigValue<String> v) {
        return text(label, v::get, v::set);
    }

    private static Option text(String label, Supplier<String> reader, Consumer<String> writer) {
        return new Option(label, Kind.TEXT, reader, writer, null, null, null, null);
    }

    /** 列表项 → 点「编辑…」进独立编辑屏。 */
    private static Option list(String label, ForgeConfigSpec.ConfigValue<List<? extends String>> v) {
        // The writer is a no-op because edits go through listWriter. The reader returns a new
        // ArrayList, so the sub-screen edits a copy until it calls v::set.
        return new Option(label, Kind.LIST, () -> v.get().size() + " 项", s -> {},
                null, () -> new ArrayList<>(v.get()), v::set, null);
    }

    /** 碎片数值表（整张表结构化编辑）→ 打开专属可编辑表格界面。
     *  显示「N 条」+ 禁用数（权重 ≤ 0 的条目）。 */
    private static Option table(String label, FragmentTier tier, boolean design,
            ForgeConfigSpec.ConfigValue<List<? extends String>> spec) {
        // The label is recomputed from the parsed table on every call. E.g. 6 entries with 2
        // weights ≤ 0 read "6 条 · 禁用 2", and 0 disabled drops the suffix.
        return new Option(label, Kind.LIST, () -> {
            Map<CoreStat, CoreStat.Def> tab = CoreStat.parseConfigEntries(spec.get());
            int off = 0;
            for (CoreStat.Def d : tab.values()) if (d.weight() <= 0) off++;
            return tab.size() + " 条" + (off == 0 ? "" : " · 禁用 " + off);
        }, s -> {}, null, null, null,
                parent -> new NxFragmentTableScreen(parent, label, tier, design, spec));
    }

    private final Screen parent;
    private final List<Section> sections = new ArrayList<>();
    private final List<Row> rows = new ArrayList<>();
    /**
     * Index into sections and page number within it; page is clamped on each layout.
     */
    private int sectionIndex = 0;
    private int page = 0;
    /**
     * Empty means no status line is drawn; setStatus replaces it and it persists across relayouts.
     */
    private String status = "";
    private int statusColor = COLOR_HINT;

    public NxConfigScreen(Screen parent) {
        super(Component.m_237113_("nx_trinkets 配置"));
        this.parent = parent;
        // Sections are built once per screen instance, so sectionIndex always refers to the same
        // list.
        buildSections();
    }

    private void buildSections() {
        sections.add(new Section("常规", List.of(
                toggle("首次进服赠送万象之核", CoreConfig.GRANT_ON_FIRST_JOIN),
                intText("铁砧刻印消耗经验等级", CoreConfig.ANVIL_XP_COST),
                strText("提示文本 1（拿到核心时）", CoreConfig.STORY_LINE_1),
                strText("提示文本 2（拿到核心后）", CoreConfig.STORY_LINE_2))));

        sections.add(new Section("觉醒", List.of(
                toggle("启用觉醒", CoreConfig.AWAKENING_ENABLED),
                doubleText("觉醒进度换算系数", CoreConfig.AWAKENING_PROGRESS),
                doubleText("刻印威力加成", CoreConfig.INSCRIPTION_POWER_BONUS),
                strText("觉醒提示文本 1", CoreConfig.AWAKENED_STORY_LINE_1),
                strText("觉醒提示文本 2", CoreConfig.AWAKENED_STORY_LINE_2))));

        // 掉落限定：概率 / 阈值 / 名单 / 维度 全在此。
        sections.add(new Section("掉落限定", List.of(
                toggle("要求玩家击杀", CoreConfig.REQUIRE_PLAYER_KILL),
                toggle("普通碎片只由敌对生物掉", CoreConfig.REQUIRE_HOSTILE_FOR_COMMON),
                doubleText("普通碎片掉落概率", CoreConfig.COMMON_DROP_CHANCE),
                doubleText("阈值档掉落概率", CoreConfig.THRESHOLD_DROP_CHANCE),
                doubleText("宝箱开出碎片概率", CoreConfig.CHEST_FRAGMENT_CHANCE),
                doubleText("稀有：生命阈值", CoreConfig.RARE_HP_THRESHOLD),
                doubleText("稀有：攻击阈值", CoreConfig.RARE_ATK_THRESHOLD),
                doubleText("传说：生命阈值", CoreConfig.LEGENDARY_HP_THRESHOLD),
                doubleText("传说：攻击阈值", CoreConfig.LEGENDARY_ATK_THRESHOLD),
                list("固定传说名单", CoreConfig.FIXED_LEGENDARY_MOBS),
                list("掉落黑名单", CoreConfig.DROP_BLACKLIST),
                list("掉落白名单（空=不限）", CoreConfig.DROP_WHITELIST),
                list("维度限定（空=不限）", CoreConfig.ALLOWED_DIMENSIONS),
                list("宝箱来源表", CoreConfig.CHEST_TABLES),
                cycleNamed("宝箱碎片档位", CoreConfig.CHEST_FRAGMENT_TIER, List.of("common", "rare", "legendary"), List.of("普通", "稀有", "传说")))));

        // 碎片数值：预设 / 概率曲线 / 生存档与设计档三档各自的数值表。
        sections.add(new Section("碎片数值", List.of(
                cycleNamed("数值档（改这一项需重启）", CoreConfig.STATS_PRESET, List.of("auto", "vanilla", "design"), List.of("自动（跟随附属）", "生存档", "设计档")),
                doubleText("概率曲线指数 p", CoreConfig.CURVE_EXPONENT),
                table("生存档 · 普通", FragmentTier.COMMON, false, CoreConfig.VANILLA_COMMON),
                table("生存档 · 稀有", FragmentTier.RARE, false, CoreConfig.VANILLA_RARE),
                table("生存档 · 传说", FragmentTier.LEGENDARY, false, CoreConfig.VANILLA_LEGENDARY),
                table("设计档 · 普通", FragmentTier.COMMON, true, CoreConfig.DESIGN_COMMON),
                table("设计档 · 稀有", FragmentTier.RARE, true, CoreConfig.DESIGN_RARE),
                table("设计档 · 传说", FragmentTier.LEGENDARY, true, CoreConfig.DESIGN_LEGENDARY))));
    }

    private List<Option> currentOptions() {
        return sections.get(sectionIndex).options();
    }

    private int rowsPerPage() {
        // At least 48 pixels of row space. E.g. height 240 gives 240 - 56 - 74 = 110 → 4 rows,
        // while height 150 gives 48 → 2 rows.
        int space = Math.max(48, this.f_96544_ - TOP - BOTTOM_RESERVED);
        return Math.max(2, space / ROW_HEIGHT);
    }

    /** 内容区左起（居中）。 */
    private int contentLeft() {
        // Centers a 420-wide block. Width 854 gives 427 - 210 = 217, and narrow windows clamp to
        // 8.
        return Math.max(8, this.f_96543_ / 2 - 210);
    }

    /** 内容区宽度（不超过 420）。 */
    private int contentWidth() {
        return Math.min(420, this.f_96543_ - 16);
    }

    @Override
    protected void m_7856_() {
        // Text typed on the previous layout is written before its rows are discarded, so a window
        // resize keeps it, as the tab and page buttons below do.
        applyCurrentPage();
        // rows is cleared only after applyCurrentPage has read it; swapping these steps would lose
        // unsaved text.
        this.m_169413_();
        this.rows.clear();

        int left = contentLeft();
        int cw = contentWidth();
        // Tabs share the content width. With cw 420 and 4 sections each is 101 wide, spaced 105
        // apart.
        int tabW = Math.max(56, cw / sections.size() - 4);
        for (int i = 0; i < sections.size(); i++) {
            final int index = i;
            Section sec = sections.get(i);
            this.m_142416_(Button.m_253074_(Component.m_237113_(sec.title()), b -> {
                // Pending text on the old page is written before the section changes; the new page
                // starts at 0.
                applyCurrentPage();
                this.sectionIndex = index;
                this.page = 0;
                rebuildLater();
            }).m_252987_(left + i * (tabW + 4), 26, tabW, 20).m_253136_());
        }

        List<Option> opts = currentOptions();
        int rpp = rowsPerPage();
        // Last page index. 15 options at 4 per page gives 14 / 4 = 3, so pages 0 to 3. An empty
        // section gives -1 / 4 = 0 under truncating division.
        int maxPage = Math.max(0, (opts.size() - 1) / rpp);
        // Clamping covers a page left out of range when a larger window raises rows per page.
        this.page = Math.min(Math.max(0, this.page), maxPage);
        int start = this.page * rpp;
        int end = Math.min(opts.size(), start + rpp);

        int y = TOP;
        for (int i = start; i < end; i++) {
            final Option opt = opts.get(i);
            Row row = new Row(opt);
            this.rows.add(row);
            int ctlX = left + cw - VALUE_WIDTH;
            if (opt.kind() == Kind.TEXT) {
                EditBox box = new EditBox(this.f_96547_, ctlX, y, VALUE_WIDTH, 20, Component.m_237113_(opt.label()));
                box.m_94199_(1024);
                box.m_94144_(opt.valueText().get());
                this.m_142416_(box);
                row.box = box;
            } else if (opt.kind() == Kind.TOGGLE) {
                row.button = Button.m_253074_(Component.m_237113_(displayValue(opt)), b -> onToggle(row))
                        .m_252987_(ctlX, y, VALUE_WIDTH, 20).m_253136_();
                this.m_142416_(row.button);
            } else {
                // LIST rows show their count or table summary in the caption, read fresh on each
                // layout.
                row.button = Button.m_253074_(Component.m_237113_("编辑… (" + opt.valueText().get() + ")"), b -> openListEditor(opt))
                        .m_252987_(ctlX, y, VALUE_WIDTH, 20).m_253136_();
                this.m_142416_(row.button);
            }
            y += ROW_HEIGHT;
        }

        int navY = this.f_96544_ - 28;
        Button prev = Button.m_253074_(Component.m_237113_("◀"), b -> { applyCurrentPage(); this.page--; rebuildLater(); })
                .m_252987_(left, navY, 28, 20).m_253136_();
        Button next = Button.m_253074_(Component.m_237113_("▶"), b -> { applyCurrentPage(); this.page++; rebuildLater(); })
                .m_252987_(left + 32, navY, 28, 20).m_253136_();
        // prev is set true only past page 0 and next only before maxPage; the clamp above still
        // bounds page regardless.
        prev.f_93623_ = this.page > 0;
        next.f_93623_ = this.page < maxPage;
        this.m_142416_(prev);
        this.m_142416_(next);

        this.m_142416_(Button.m_253074_(Component.m_237113_("应用本页"), b -> {
            // The status only turns green when every text box wrote; on failure applyCurrentPage
            // has already set the error message.
            if (applyCurrentPage()) setStatus("已应用本页改动", COLOR_OK);
        }).m_252987_(left + cw - 172, navY, 84, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_("返回"), b -> m_7379_())
                .m_252987_(left + cw - 84, navY, 84, 20).m_253136_());
    }

    /** 把当前页文本框值写回配置（开关/列表类已即时写回，跳过）。
     *  遇到第一个写入失败即停止；全部成功时刷新全局 override。返回是否全部成功。 */
    private boolean applyCurrentPage() {
        boolean ok = true;
        // Rows are written in page order, so boxes before a failing one have already been stored
        // when the loop stops.
        for (Row row : rows) {
            if (row.option.kind() != Kind.TEXT || row.box == null) continue;
            String value = row.box.m_94155_();
            try {
                row.option.valueWriter().accept(value);
            } catch (RuntimeException e) {
                ok = false;
                setStatus("「" + row.option.label() + "」写入失败：" + e.getMessage(), COLOR_ERROR);
                break;
            }
        }
        // Overrides reload only when all writes succeeded. On the first layout rows is empty, so
        // nothing is written but the reload still runs.
        if (ok) CoreStat.reloadConfigOverrides();
        return ok;
    }

    private void rebuildLater() {
        // The rebuild is queued as a task on f_96541_ rather than run inside the click handler;
        // with f_96541_ null nothing happens.
        if (this.f_96541_ != null) this.f_96541_.execute(() -> m_232761_());
    }

    /** 点开关 → 在选项间循环并立即写入、刷新全局 override。 */
    private void onToggle(Row row) {
        Option opt = row.option;
        List<String> opts = opt.choices() == null ? List.of() : opt.choices().get();
        if (opts.isEmpty()) return;
        // An unmatched current value gives idx -1, so the next pick is choice 0. Otherwise it
        // wraps, e.g. "false" at index 1 → (1 + 1) % 2 = 0 → "true".
        int idx = opts.indexOf(opt.valueText().get());
        String next = opts.get((idx + 1) % opts.size());
        try {
            opt.valueWriter().accept(next);
            CoreStat.reloadConfigOverrides();
            setStatus("「" + opt.label() + "」= " + next, COLOR_OK);
        } catch (RuntimeException e) {
            setStatus("「" + opt.label() + "」写入失败：" + e.getMessage(), COLOR_ERROR);
        }
        // The caption is re-read even after a failed write, so it shows what the config actually
        // holds.
        if (row.button != null) row.button.m_93666_(Component.m_237113_(displayValue(opt)));
    }

    /** 打开列表项的专属编辑屏：有 editor 用之（表格），否则用通用列表编辑屏（NxListEditScreen）。 */
    private void openListEditor(Option opt) {
        if (this.f_96541_ == null) return;
        if (opt.editor() != null) {
            // The editor function receives this screen as parent, letting the table screen come
            // back here.
            this.f_96541_.m_91152_(opt.editor().apply(this));
        } else if (opt.listReader() != null) {
            // Generic list editing only applies when listReader exists; an option with neither
            // editor nor reader does nothing.
            this.f_96541_.m_91152_(new NxListEditScreen(this, opt));
        }
    }

    /**
     * Package-private; the message shows in render until the next call replaces it.
     */
    void setStatus(String msg, int color) {
        this.status = msg;
        this.statusColor = color;
    }

    /** 控件显示文本：开关类用括号强调可点。 */
    private static String displayValue(Option opt) {
        String v = opt.valueText().get();
        return opt.kind() == Kind.TOGGLE ? "[ " + v + " ]" : v;
    }

    /** double 显示成简洁串（整数不带小数点）。 */
    private static String number(double d) {
        // Whole values under 1e9 print without a decimal point, e.g. 2.0 → "2". Others go through
        // BigDecimal, e.g. 0.50 → "0.5", avoiding scientific notation.
        if (d == Math.rint(d) && Math.abs(d) < 1e9) return Long.toString((long) d);
        return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        // The background is drawn first, then the widgets via super, then the text on top.
        this.m_280273_(g);
        super.m_88315_(g, mx, my, pt);

        int left = contentLeft();
        int cw = contentWidth();
        int labelW = Math.max(40, cw - VALUE_WIDTH - 6);

        g.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 8, 0xFFFFFF);

        List<Option> opts = currentOptions();
        int rpp = rowsPerPage();
        // Recomputed with the same formula as layout, so the indicator matches the clamped page,
        // e.g. "第 1 / 4 页".
        int maxPage = Math.max(0, (opts.size() - 1) / rpp);
        g.m_280488_(this.f_96547_, sections.get(sectionIndex).title()
                        + "   第 " + (page + 1) + " / " + (maxPage + 1) + " 页",
                left, 48, 0xFFFF55);

        int y = TOP;
        for (Row row : this.rows) {
            // Labels follow rows in order from TOP, offset 6 to sit mid-height in a 20-tall
            // control.
            g.m_280488_(this.f_96547_, trim(row.option.label(), labelW), left, y + 6, COLOR_LABEL);
            y += ROW_HEIGHT;
        }

        g.m_280488_(this.f_96547_, "改动立即生效（无需重启）｜文本类改完点「应用本页」｜列表点「编辑…」",
                left, this.f_96544_ - 48, COLOR_HINT);
        if (!status.isEmpty()) {
            g.m_280488_(this.f_96547_, status, left, this.f_96544_ - 64, statusColor);
        }
    }

    @Override
    public void m_7379_() {
        // Text on the current page is written before leaving; the parent is shown even if that
        // write fails.
        applyCurrentPage();
        if (this.f_96541_ != null) this.f_96541_.m_91152_(this.parent);
    }

    /** 把过长标签裁断加省略号。 */
    private String trim(String s, int width) {
        // m_92895_ is compared against width. Short labels return unchanged.
        if (this.f_96547_.m_92895_(s) <= width) return s;
        String ell = "…";
        String t = s;
        while (t.length() > 1 && this.f_96547_.m_92895_(t + ell) > width) t = t.substring(0, t.length() - 1);
        return t + ell;
    }
}
