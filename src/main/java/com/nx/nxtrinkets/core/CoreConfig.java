/*
 * Declares a Forge config spec whose static initializer groups settings into four sections:
 * general, awakening, drops and fragment_stats. Each setting is exposed as a public static handle
 * that other code reads at runtime. The section structure comes from the order of push and pop
 * calls on one builder. SPEC is assigned only after every value has been defined, so all handles
 * are set once class initialization completes. Fragment-stat defaults and the help text are both
 * taken from CoreStat, keyed by FragmentTier and by a vanilla or design flag.
 */
package com.nx.nxtrinkets.core;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

/** 万象之核配置：能力开关、放行条件、数值表。 */
public final class CoreConfig {

    /**
     * Built last from the same builder as every handle below, so registering this spec registers
     * all of them together.
     */
    public static ForgeConfigSpec SPEC;

    public static ForgeConfigSpec.BooleanValue GRANT_ON_FIRST_JOIN;
    /**
     * Limited by the spec to the inclusive range 0 to 39, with a default of 10.
     */
    public static ForgeConfigSpec.IntValue ANVIL_XP_COST;
    public static ForgeConfigSpec.ConfigValue<String> STORY_LINE_1;
    public static ForgeConfigSpec.ConfigValue<String> STORY_LINE_2;

    public static ForgeConfigSpec.BooleanValue AWAKENING_ENABLED;
    /**
     * A fraction from 0.0 to 1.0, where the default of 0.60 is the average required across the
     * stat entries.
     */
    public static ForgeConfigSpec.DoubleValue AWAKENING_PROGRESS;
    /**
     * A ratio per full unit of progress, from 0.0 to 10.0; 0.15 at progress 1.0 gives +15%.
     */
    public static ForgeConfigSpec.DoubleValue INSCRIPTION_POWER_BONUS;
    public static ForgeConfigSpec.ConfigValue<String> AWAKENED_STORY_LINE_1;
    public static ForgeConfigSpec.ConfigValue<String> AWAKENED_STORY_LINE_2;

    public static ForgeConfigSpec.BooleanValue REQUIRE_PLAYER_KILL;
    public static ForgeConfigSpec.DoubleValue COMMON_DROP_CHANCE;
    public static ForgeConfigSpec.DoubleValue CHEST_FRAGMENT_CHANCE;
    public static ForgeConfigSpec.DoubleValue THRESHOLD_DROP_CHANCE;
    public static ForgeConfigSpec.DoubleValue RARE_HP_THRESHOLD;
    public static ForgeConfigSpec.DoubleValue RARE_ATK_THRESHOLD;
    public static ForgeConfigSpec.DoubleValue LEGENDARY_HP_THRESHOLD;
    public static ForgeConfigSpec.DoubleValue LEGENDARY_ATK_THRESHOLD;
    /**
     * Each list setting here is checked only for String elements, so the spec accepts any text,
     * not just valid ids.
     */
    public static ForgeConfigSpec.ConfigValue<List<? extends String>> FIXED_LEGENDARY_MOBS;
    public static ForgeConfigSpec.ConfigValue<List<? extends String>> DROP_BLACKLIST;
    public static ForgeConfigSpec.ConfigValue<List<? extends String>> DROP_WHITELIST;
    public static ForgeConfigSpec.ConfigValue<List<? extends String>> ALLOWED_DIMENSIONS;
    public static ForgeConfigSpec.BooleanValue REQUIRE_HOSTILE_FOR_COMMON;
    public static ForgeConfigSpec.ConfigValue<List<? extends String>> CHEST_TABLES;
    public static ForgeConfigSpec.ConfigValue<String> CHEST_FRAGMENT_TIER;

    public static ForgeConfigSpec.ConfigValue<String> STATS_PRESET;
    public static ForgeConfigSpec.DoubleValue CURVE_EXPONENT;
    public static ForgeConfigSpec.ConfigValue<List<? extends String>> VANILLA_COMMON;
    public static ForgeConfigSpec.ConfigValue<List<? extends String>> VANILLA_RARE;
    public static ForgeConfigSpec.ConfigValue<List<? extends String>> VANILLA_LEGENDARY;
    public static ForgeConfigSpec.ConfigValue<List<? extends String>> DESIGN_COMMON;
    public static ForgeConfigSpec.ConfigValue<List<? extends String>> DESIGN_RARE;
    public static ForgeConfigSpec.ConfigValue<List<? extends String>> DESIGN_LEGENDARY;

    static {
        // This single builder is shared by every section; each push opens a nested path and must
        // be matched by a pop before build.
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        b.comment("万象之核：全局开关").push("general");
        GRANT_ON_FIRST_JOIN = b.comment("首次进入世界时自动发放一颗万象之核（每人一次）")
                .define("grant_on_first_join", true);
        ANVIL_XP_COST = b.comment("铁砧刻印消耗的经验等级")
                .defineInRange("anvil_xp_cost", 10, 0, 39);
        STORY_LINE_1 = b.comment("核心 tooltip 最下方的故事描述·第一行（留空则不显示）")
                .define("story_line_1", "万象始于空无，");
        STORY_LINE_2 = b.comment("核心 tooltip 最下方的故事描述·第二行（留空则不显示）")
                .define("story_line_2", "刻印本源，静待其成。");
        // Closing general here makes the next push a top-level section rather than a child of
        // general.
        b.pop();

        b.comment("万象之核·觉醒：刻印进度达标后，在铁砧上刻印即可觉醒",
                "显示名保持「万象之核」不变，觉醒状态由描述区与贴图区分")
                .push("awakening");
        AWAKENING_ENABLED = b.comment("是否启用觉醒系统（关掉：不判定、不显示刻印进度、铁砧不产出觉醒形态）")
                .define("awakening_enabled", true);
        AWAKENING_PROGRESS = b.comment("觉醒所需刻印进度（0~1）：14 条词条各自折算成 0~1 的达成率，取平均。",
                        "越大越强的词条：当前值 ÷ 当前数值档（生存/设计）中该词条的区间最大；",
                        "越小越强的词条（限伤两条）：从区间最差降到最好的进度；未刻印（无限制）计 0。",
                        "例：0.50 = 平均每条刻到上限的一半；0.6 = 当前默认需求度；1.0 = 全部 14 条都刻到各自上限（极难）。")
                .defineInRange("awakening_progress", 0.60, 0.0, 1.0);
        INSCRIPTION_POWER_BONUS = b.comment("刻印之力：每 1.0（100%）刻印进度提供的额外伤害加成（比例，0.15 = 满进度 +15%）。",
                        "与普通伤害加成同口径加算（计入总伤害加成），但单独显示。")
                .defineInRange("inscription_power_bonus", 0.15, 0.0, 10.0);
        AWAKENED_STORY_LINE_1 = b.comment("觉醒形态的描述·第一行（替换普通故事文本；留空则不显示）")
                .define("awakened_story_line_1", "万象归位，刻印大成。");
        AWAKENED_STORY_LINE_2 = b.comment("觉醒形态的描述·第二行（默认留空；需要第二行时再自行填写）")
                .define("awakened_story_line_2", "");
        b.pop();

        // Opens the drops section, which holds the chances, thresholds and entity and dimension
        // filters.
        b.comment("本源碎片掉落（只会由\u201c非玩家实体死亡\u201d触发）").push("drops");
        REQUIRE_PLAYER_KILL = b.comment("是否要求由玩家击杀才算掉落（true=防挂机刷取；false=任何死亡都算）")
                .define("require_player_kill", true);
        COMMON_DROP_CHANCE = b.comment("普通怪物被玩家击杀时掉落普通碎片的概率（0~1）")
                .defineInRange("common_drop_chance", 0.05, 0.0, 1.0);
        CHEST_FRAGMENT_CHANCE = b.comment("结构宝箱开出普通碎片的概率（0~1）")
                .defineInRange("chest_fragment_chance", 0.30, 0.0, 1.0);
        THRESHOLD_DROP_CHANCE = b.comment("达到阈值（生命/攻击）的实体死亡时的掉落概率（1 = 必掉）")
                .defineInRange("threshold_drop_chance", 1.0, 0.0, 1.0);
        // The HP and attack thresholds each allow 0 to 1e9, with the legendary defaults (750 HP,
        // 75 attack) set above the rare ones (250 HP, 30 attack).
        RARE_HP_THRESHOLD = b.comment("稀有碎片：最大生命阈值（≥ 即达标）")
                .defineInRange("rare_hp_threshold", 250.0, 0.0, 1e9);
        RARE_ATK_THRESHOLD = b.comment("稀有碎片：攻击力阈值")
                .defineInRange("rare_attack_threshold", 30.0, 0.0, 1e9);
        LEGENDARY_HP_THRESHOLD = b.comment("传说碎片：最大生命阈值")
                .defineInRange("legendary_hp_threshold", 750.0, 0.0, 1e9);
        LEGENDARY_ATK_THRESHOLD = b.comment("传说碎片：攻击力阈值")
                .defineInRange("legendary_attack_threshold", 75.0, 0.0, 1e9);
        // The supplier gives three default ids; defineListAllowEmpty also accepts an empty list
        // from the file.
        FIXED_LEGENDARY_MOBS = b.comment("必定掉落传说碎片的实体（默认：监守者 / 凋灵 / 末影龙）")
                .defineListAllowEmpty("fixed_legendary_mobs",
                        () -> List.of("minecraft:warden", "minecraft:wither", "minecraft:ender_dragon"),
                        o -> o instanceof String);

        // Defaults to empty, so nothing is blacklisted until entries are added.
        DROP_BLACKLIST = b.comment("黑名单：这些实体死亡时不掉落任何碎片（优先级最高）")
                .defineListAllowEmpty("drop_blacklist", () -> List.of(), o -> o instanceof String);
        DROP_WHITELIST = b.comment("白名单：非空时，只有名单内的实体才会掉碎片（留空 = 不限）",
                        "例：[\"minecraft:zombie\", \"minecraft:skeleton\"]")
                .defineListAllowEmpty("drop_whitelist", () -> List.of(), o -> o instanceof String);
        ALLOWED_DIMENSIONS = b.comment("维度限定：非空时，只有在这些维度里死亡才掉碎片（留空 = 不限）",
                        "例：[\"minecraft:overworld\"] —— 想只在主世界掉就这么写")
                .defineListAllowEmpty("allowed_dimensions", () -> List.of(), o -> o instanceof String);
        REQUIRE_HOSTILE_FOR_COMMON = b.comment("普通碎片是否只由敌对生物掉落",
                        "true = 只有 monster 分类（僵尸/骷髅/苦力怕…）会掉；false = 任何 mob 分类都可能掉")
                .define("require_hostile_for_common", true);
        // The default single entry "chests/" ends with a slash, which the description says is
        // treated as a prefix match.
        CHEST_TABLES = b.comment("宝箱碎片：从哪些战利品表里开出来（留空 = 宝箱不掉碎片）",
                        "以 / 结尾 = 前缀匹配（\"chests/\" 含全部结构宝箱）；否则要求路径完全相等",
                        "例：[\"chests/simple_dungeon\", \"chests/end_city_treasure\"] = 只有地牢与末地城")
                .defineListAllowEmpty("chest_tables", () -> List.of("chests/"), o -> o instanceof String);
        // Defined as a free string without allowed-value validation, so any text passes the spec.
        CHEST_FRAGMENT_TIER = b.comment("宝箱开出的碎片档位：common / rare / legendary（写错则按 common 处理）")
                .define("chest_fragment_tier", "common");
        b.pop();

        // Collected in a list so that the per-stat id lines from CoreStat can be appended after
        // the fixed lines, then passed to comment as a varargs array.
        List<String> statHelp = new ArrayList<>();
        statHelp.add("本源碎片·随机词条数值表（区间 / 权重 / 曲线）——【覆盖层】，不是唯一数据源");
        statHelp.add("行格式：  <词条id> <权重> <最小> <最大>      例：hp_f 10 1 12");
        statHelp.add("  · 权重：越大越常见；写 0 = 该档绝版（整行删掉 ≠ 绝版，而是回落到代码内置默认值）");
        statHelp.add("  · 单位：百分比类填“人话数字”（16 = +16%）；击退抗性 0.1 步进；其余填实际数值");
        statHelp.add("  · 越小越强的只有两条限伤（cap_f / cap_p）：它的“最小”才是最好的一端");
        statHelp.add("  · 某一档列表留空 = 该档全部用内置默认；想真正清空某档请把每行权重都写 0");
        statHelp.add("可用词条 id（第一列写这些）：");
        // The id list is generated by CoreStat, so the help text follows whatever stats it
        // reports.
        statHelp.addAll(CoreStat.configIdHelp());
        // Every line in statHelp becomes the header comment of the fragment_stats section.
        b.comment(statHelp.toArray(new String[0])).push("fragment_stats");

        // A plain string with no validation; the description names auto, vanilla and design as the
        // intended values.
        STATS_PRESET = b.comment("数值档：auto = 装了“万象之环”附属时自动切设计档；vanilla / design = 强制指定（改这一项需重启游戏，其余数值在游戏内配置界面里立即生效）",
                        "vanilla / design = 强制指定（调试数值时很方便，不用去装附属）",
                        "注意：附属主动调用 applyDesignPreset() 时以附属为准")
                .define("preset", "auto");
        // Range 0.1 to 10.0. Using the formula in the description, with p = 2.17 and x = 0.1, the
        // chance is 0.1^2.17, about 0.0068, or roughly 0.7%.
        CURVE_EXPONENT = b.comment("概率曲线指数 p：数值落在“强端”最前 x 比例内的概率 = x^p，越大越强越稀有",
                        "2.17 = 内置默认（按设计档校准：传说生命固定值 >900 约 0.9%）；调小 = 高值更容易出")
                .defineInRange("curve_exponent", 2.17, 0.1, 10.0);

        // Vanilla defaults pass false to builtinConfigLines, and the design lists below pass true,
        // so each tier has two separate default tables.
        VANILLA_COMMON = b.comment("生存档（未装“万象之环”时生效）· 普通碎片")
                .defineListAllowEmpty("vanilla_common", () -> CoreStat.builtinConfigLines(FragmentTier.COMMON, false), o -> o instanceof String);
        VANILLA_RARE = b.comment("生存档 · 稀有碎片")
                .defineListAllowEmpty("vanilla_rare", () -> CoreStat.builtinConfigLines(FragmentTier.RARE, false), o -> o instanceof String);
        VANILLA_LEGENDARY = b.comment("生存档 · 传说碎片")
                .defineListAllowEmpty("vanilla_legendary", () -> CoreStat.builtinConfigLines(FragmentTier.LEGENDARY, false), o -> o instanceof String);

        // Design lists mirror the vanilla ones tier for tier and differ only in the boolean passed
        // to CoreStat.
        DESIGN_COMMON = b.comment("设计档（装“万象之环”或 preset=design 时生效）· 普通碎片")
                .defineListAllowEmpty("design_common", () -> CoreStat.builtinConfigLines(FragmentTier.COMMON, true), o -> o instanceof String);
        DESIGN_RARE = b.comment("设计档 · 稀有碎片")
                .defineListAllowEmpty("design_rare", () -> CoreStat.builtinConfigLines(FragmentTier.RARE, true), o -> o instanceof String);
        DESIGN_LEGENDARY = b.comment("设计档 · 传说碎片")
                .defineListAllowEmpty("design_legendary", () -> CoreStat.builtinConfigLines(FragmentTier.LEGENDARY, true), o -> o instanceof String);
        // This is the fourth pop, balancing the four pushes, which leaves the builder at the root
        // before build.
        b.pop();

        // Freezes the defined structure into SPEC; no handle can be added after this point.
        SPEC = b.build();
    }

    /**
     * The private constructor prevents instances, because all state is static and set in the
     * initializer.
     */
    private CoreConfig() {}
}
