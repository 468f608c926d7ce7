/*
 * Defines the trinket core stats. Each constant pairs an id (the NBT key and the config token)
 * with a display label, a Kind, an optional attribute modifier and a base value ceiling. Each stat
 * has per-tier roll tables in two built-in sets, survival and design, and config text lines can
 * override them stat by stat. The overrides and a curve exponent are parsed lazily on the first
 * lookup and cleared by reloadConfigOverrides. isDesignPreset chooses which set is active, either
 * from config or from whether the addon mod is loaded. The instance methods read, clamp, compare
 * and format the totals stored on an ItemStack, with BOOST stored through NXTrinketsCombat.
 */
package com.nx.nxtrinkets.core;

import com.mojang.logging.LogUtils;
import com.nx.nxtrinkets.combat.NXTrinketsCombat;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModList;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

public enum CoreStat {

    /**
     * Each constant gives id, label, kind, attribute and operation, then designCeiling. FIXED
     * stats add through ADDITION while PERCENT stats use MULTIPLY_TOTAL. Percent ceilings are
     * fractions, so 5.0 here means +500%.
     */
    HP_F           ("hp_f",    "最大生命",       Kind.FIXED,         Attributes.f_22276_,        AttributeModifier.Operation.ADDITION,       1000.0),
    HP_P           ("hp_p",    "最大生命",       Kind.PERCENT,       Attributes.f_22276_,        AttributeModifier.Operation.MULTIPLY_TOTAL, 5.0),
    ATK_F          ("atk_f",   "攻击力",         Kind.FIXED,         Attributes.f_22281_,        AttributeModifier.Operation.ADDITION,       300.0),
    ATK_P          ("atk_p",   "攻击力",         Kind.PERCENT,       Attributes.f_22281_,        AttributeModifier.Operation.MULTIPLY_TOTAL, 5.0),
    ARM_F          ("arm_f",   "护甲值",         Kind.FIXED,         Attributes.f_22284_,        AttributeModifier.Operation.ADDITION,       300.0),
    ARM_P          ("arm_p",   "护甲值",         Kind.PERCENT,       Attributes.f_22284_,        AttributeModifier.Operation.MULTIPLY_TOTAL, 3.0),
    AS_F           ("as_f",    "攻速",           Kind.FIXED,         Attributes.f_22283_,        AttributeModifier.Operation.ADDITION,       100.0),
    AS_P           ("as_p",    "攻速",           Kind.PERCENT,       Attributes.f_22283_,        AttributeModifier.Operation.MULTIPLY_TOTAL, 5.0),
    LUCK_F         ("luck_f",  "幸运",           Kind.FIXED,         Attributes.f_22286_,        AttributeModifier.Operation.ADDITION,       1000.0),
    LUCK_P         ("luck_p",  "幸运",           Kind.PERCENT,       Attributes.f_22286_,        AttributeModifier.Operation.MULTIPLY_TOTAL, 5.0),
    /**
     * KB is fixed-valued with ADDITION and a ceiling of 1.0, which matches the 0.1 to 1 range in
     * both built-in tables.
     */
    KB             ("kb",      "击退抗性",       Kind.KB,            Attributes.f_22278_,        AttributeModifier.Operation.ADDITION,       1.0),
    /** 伤害加成（非属性）。值由 {@link NXTrinketsCombat} 读写，默认 0。 */
    BOOST          ("boost",   "伤害加成",       Kind.BOOST,         null,                       null,                                10.24),
    /** 单次最大受伤·固定值（防御侧，越小越强）。字段 {@code "cap_f"}；默认 3e7。 */
    CAP_F          ("cap_f",   "单次最大受伤",   Kind.CAP_FIXED,     null,                       null,                                30_000_000),
    /** 单次最大受伤·最大生命百分比（防御侧，越小越强）。字段 {@code "cap_p"}；默认 1.0 = 100%（无限制）。 */
    CAP_P          ("cap_p",   "单次最大受伤",   Kind.CAP_PERCENT,   null,                       null,                                1.0);

    /** 词条种类——决定怎么显示、默认值和比较方向。 */
    public enum Kind {
        /** 固定值加成（显示为 “+N”）。 */                   FIXED,
        /** 百分比加成（显示为 “+N%”）。 */                  PERCENT,
        /** 击退抗性：固定值（显示为 “+N”）。 */             KB,
        /** 伤害加成：非属性百分比（显示为 “+N%”），值存放在 {@link NXTrinketsCombat}。 */   BOOST,
        /** 防御侧阈值（单次最大受伤）：固定值，<b>越小越强</b>。 */
        CAP_FIXED,
        /** 防御侧阈值（单次最大受伤）：最大生命百分比，<b>越小越强</b>。 */
        CAP_PERCENT
    }

    /**
     * Serves both as the key on the trinket's tag and as the first token of a config line; byId
     * finds constants by it.
     */
    private final String id;
    private final String label;
    private final Kind kind;
    /**
     * Null for BOOST, CAP_F and CAP_P, which have no attribute; hasAttribute checks it together
     * with operation.
     */
    @Nullable
    private final Attribute attribute;
    /** 配合 {@link #attribute} 一起用（见 {@link #hasAttribute}）；非属性词条为 {@code null}。 */
    @Nullable
    private final AttributeModifier.Operation operation;
    /** 词条值的基础上限；数值表里的最大值更高时按需抬高（见 {@link #valueCeiling}）。 */
    private final double designCeiling;
    /** 由 id 派生的稳定属性修饰符 UUID。 */
    private final UUID modifierUuid;
    /** 属性修饰符名称。 */
    private final String modifierName;

    // ——— 配置覆盖表 ——————————————————————————————————————————————————————————
    /** [生存档] 配置里填的覆盖条目（按碎片档位），首次取值时解析。 */
    private static final Map<FragmentTier, Map<CoreStat, Def>> VANILLA_OVERRIDES = new EnumMap<>(FragmentTier.class);

    /** [设计档] 配置里填的覆盖条目（按碎片档位），首次取值时解析。 */
    private static final Map<FragmentTier, Map<CoreStat, Def>> DESIGN_OVERRIDES = new EnumMap<>(FragmentTier.class);

    /** 覆盖表 + 曲线是否已解析。见 {@link #ensureOverridesParsed}。 */
    private static volatile boolean overridesParsed = false;
    /** 曲线指数 p——取自 {@link CoreConfig#CURVE_EXPONENT} 的配置值（首次取值时读入）。 */
    private static volatile double configCurve = Double.NaN;

    /** 一档里单条词条的"权重 · 最小 · 最大"。 */
    public record Def(int weight, double min, double max) {
    }

    /** {@code attribute}/{@code operation} 对非属性词条为 {@code null}。 */
    CoreStat(String id, String label, Kind kind,
             @Nullable Attribute attribute, @Nullable AttributeModifier.Operation operation,
             double designCeiling) {
        this.id = id;
        this.label = label;
        this.kind = kind;
        this.attribute = attribute;
        this.operation = operation;
        this.designCeiling = designCeiling;
        // nameUUIDFromBytes hashes the fixed prefix plus id into a name-based UUID, so the same
        // stat gets the same modifier UUID on every run.
        this.modifierUuid = UUID.nameUUIDFromBytes(("nx_trinkets:core/" + id).getBytes(StandardCharsets.UTF_8));
        this.modifierName = "nx_trinkets_core_" + id;
    }

    public String id() {
        return id;
    }

    public String label() {
        return label;
    }

    public Kind kind() {
        return kind;
    }

    @Nullable
    public Attribute attribute() {
        return attribute;
    }

    @Nullable
    public AttributeModifier.Operation operation() {
        return operation;
    }

    public UUID modifierUuid() {
        return modifierUuid;
    }

    public String modifierName() {
        return modifierName;
    }

    /** 是否为"标准属性类"词条（有属性和运算方式）。 */
    public boolean hasAttribute() {
        return attribute != null && operation != null;
    }

    /** 是否为百分比类。数值表里按整数百分比填写（{@code 20} = +20%），读取时按 {@code /100} 折成小数。 */
    public boolean isPercentLike() {
        // Percent-like stats are entered as whole percentages in tables and config but held on the
        // item as fractions. tableMax and bestValue divide by 100, so a table max of 50 becomes
        // 0.5.
        return kind == Kind.PERCENT || kind == Kind.BOOST || kind == Kind.CAP_PERCENT;
    }

    /** 是否为"越小越强"型（防御侧阈值 {@link Kind#CAP_FIXED}/{@link Kind#CAP_PERCENT}）。 */
    public boolean isLowerBetter() {
        // Sets the comparison direction used by isBetter and bestValue.
        return kind == Kind.CAP_FIXED || kind == Kind.CAP_PERCENT;
    }

    // ——— 内置数值 ————————————————————————————————————————————————————————

    /**
     * [生存档] 内置数值。
     * 返回 {@code null} 表示该词条不在此档里（不会被这一档洗出来）。
     */
    @Nullable
    public Def vanillaBuiltinDef(FragmentTier tier) {
        // These nested switch expressions over enums have no default, so adding a CoreStat or
        // FragmentTier fails compilation until every case here returns a Def or null. Min and max
        // are in table units: whole percentages for percent-like stats, raw amounts otherwise.
        return switch (this) {
            case HP_F    -> switch (tier) {
                case COMMON -> new Def(10,  1,  12);
                case RARE -> new Def(10,  16,   30);
                case LEGENDARY -> new Def(10,  24,   50);
            };
            case HP_P    -> switch (tier) {
                case COMMON -> new Def(10, 1, 10);
                case RARE -> new Def(10, 10, 24);
                case LEGENDARY -> new Def(10, 20, 50);
            };
            case ATK_F   -> switch (tier) {
                case COMMON -> new Def(10,  1,  6);
                case RARE -> new Def(10,  6,  10);
                case LEGENDARY -> new Def(10, 10,  15);
            };
            case ATK_P   -> switch (tier) {
                case COMMON -> new Def(10, 1, 10);
                case RARE -> new Def(10, 10, 24);
                case LEGENDARY -> new Def(10, 20, 50);
            };
            case ARM_F   -> switch (tier) {
                case COMMON -> new Def(10,  1,  6);
                case RARE -> new Def(10,  6,  14);
                case LEGENDARY -> new Def(10,  12,  24);
            };
            case ARM_P   -> switch (tier) {
                case COMMON -> new Def(10, 1, 10);
                case RARE -> new Def(10, 10, 24);
                case LEGENDARY -> new Def(10, 16, 40);
            };
            case AS_F    -> switch (tier) {
                case COMMON -> new Def(10, 1,  3);
                case RARE -> new Def(10,  3,  5);
                case LEGENDARY -> new Def(10,  4,  6);
            };
            case AS_P    -> switch (tier) {
                case COMMON -> new Def(10, 1, 16);
                case RARE -> new Def(10, 16, 40);
                case LEGENDARY -> new Def(10, 30, 80);
            };
            case LUCK_F  -> switch (tier) {
                case COMMON -> new Def(10,  1,  8);
                case RARE -> new Def(10,  8,  20);
                case LEGENDARY -> new Def(10,  16,  48);
            };
            case LUCK_P  -> switch (tier) {
                case COMMON -> new Def(10, 1, 10);
                case RARE -> new Def(10, 10, 24);
                case LEGENDARY -> new Def(10, 20, 50);
            };
            // 击退抗性：只刷普通碎片。
            case KB      -> switch (tier) {
                case COMMON -> new Def(10, 0.1, 1);
                case RARE, LEGENDARY -> null;
            };
            // 伤害加成：不刷普通碎片，低权重。
            case BOOST   -> switch (tier) {
                case COMMON -> null;
                // BOOST's weight of 4 is below the 10 used by most stats, and CAP stats use 6.
                case RARE -> new Def(4, 20, 50);
                case LEGENDARY -> new Def(4, 50, 100);
            };
            // 单次最大受伤（防御侧，越小越强）：不刷普通碎片。
            case CAP_F    -> switch (tier) {
                case COMMON -> null;
                // Lower is better for caps, so the legendary range (45 to 130) sits below the rare
                // range (150 to 300).
                case RARE      -> new Def(6, 150, 300);
                case LEGENDARY -> new Def(6,  45, 130);
            };
            case CAP_P  -> switch (tier) {
                case COMMON -> null;
                case RARE      -> new Def(6, 60, 90);
                case LEGENDARY -> new Def(6, 35, 75);
            };
        };
    }

    /**
     * [设计档] 内置数值。
     * 返回 {@code null} 表示该词条在此档不在池里。
     */
    @Nullable
    public Def designBuiltinDef(FragmentTier tier) {
        // Same shape as vanillaBuiltinDef with wider ranges. BOOST's legendary max of 1024 becomes
        // 10.24, which is exactly BOOST's designCeiling, and HP_P's 500 becomes 5.0, its ceiling.
        return switch (this) {
            case HP_F    -> switch (tier) {
                case COMMON -> new Def(10,   1,   20);
                case RARE -> new Def(10,   24,    100);
                case LEGENDARY -> new Def(10,  120,   1_000);
            };
            case HP_P    -> switch (tier) {
                case COMMON -> new Def(10, 1,  12);
                case RARE -> new Def(10, 16, 40);
                case LEGENDARY -> new Def(10, 48,  500);
            };
            case ATK_F   -> switch (tier) {
                case COMMON -> new Def(10,   1,   12);
                case RARE -> new Def(10,   16,   48);
                case LEGENDARY -> new Def(10,  60,  300);
            };
            case ATK_P   -> switch (tier) {
                case COMMON -> new Def(10, 1,  12);
                case RARE -> new Def(10, 16, 32);
                case LEGENDARY -> new Def(10, 40,  500);
            };
            case ARM_F   -> switch (tier) {
                case COMMON -> new Def(10,   1,   12);
                case RARE -> new Def(10,   16,   48);
                case LEGENDARY -> new Def(10,  60,  300);
            };
            case ARM_P   -> switch (tier) {
                case COMMON -> new Def(10, 1,  12);
                case RARE -> new Def(10, 16, 32);
                case LEGENDARY -> new Def(10, 40,  300);
            };
            case AS_F    -> switch (tier) {
                case COMMON -> new Def(10, 1,   8);
                case RARE -> new Def(10,   12,   32);
                case LEGENDARY -> new Def(10,   32,   100);
            };
            case AS_P    -> switch (tier) {
                case COMMON -> new Def(10, 1,  12);
                case RARE -> new Def(10, 16, 40);
                case LEGENDARY -> new Def(10, 48,  500);
            };
            case LUCK_F  -> switch (tier) {
                case COMMON -> new Def(10,   1,   8);
                case RARE -> new Def(10,   12,   40);
                case LEGENDARY -> new Def(10,  48, 1_000);
            };
            case LUCK_P  -> switch (tier) {
                case COMMON -> new Def(10, 1, 12);
                case RARE -> new Def(10, 16, 40);
                case LEGENDARY -> new Def(10, 48, 500);
            };
            // 击退抗性：只刷普通碎片。
            case KB      -> switch (tier) {
                case COMMON -> new Def(10, 0.1, 1);
                case RARE, LEGENDARY -> null;
            };
            // 伤害加成：不刷普通碎片，低权重。
            case BOOST   -> switch (tier) {
                case COMMON -> null;
                case RARE -> new Def(4,   12,  60);
                case LEGENDARY -> new Def(4,   80,   1_024);
            };
            // 单次最大受伤（防御侧，越小越强）：不刷普通碎片。
            case CAP_F    -> switch (tier) {
                case COMMON -> null;
                case RARE      -> new Def(6,     100,     500);
                case LEGENDARY -> new Def(6,     15,      499);
            };
            case CAP_P  -> switch (tier) {
                case COMMON -> null;
                case RARE      -> new Def(6, 50, 90);
                case LEGENDARY -> new Def(6, 10, 50);
            };
        };
    }

    // ——— 配置化覆盖表的解析与生效（CoreConfig）——————————————————————————————————————

    /**
     * [生存档] 取该词条在此档的生效数值——配置覆盖优先，否则内置值；返回 {@code null} 表示此档不刷。
     */
    @Nullable
    public Def vanillaDef(FragmentTier tier) {
        // Goes through resolve, so any call here can trigger the one-time config parse.
        return resolve(VANILLA_OVERRIDES, tier, vanillaBuiltinDef(tier));
    }

    /**
     * [设计档] 取该词条在此档的生效数值——配置覆盖优先，否则内置值；返回 {@code null} 表示此档不刷。
     */
    @Nullable
    public Def designDef(FragmentTier tier) {
        return resolve(DESIGN_OVERRIDES, tier, designBuiltinDef(tier));
    }

    /** 先取配置覆盖表里的条目，没有就回落到内置值。 */
    @Nullable
    private Def resolve(Map<FragmentTier, Map<CoreStat, Def>> overrides, FragmentTier tier,
                        @Nullable Def builtin) {
        // Must run before the maps are read. If config is not ready, the maps stay empty or
        // partial and builtin is returned.
        ensureOverridesParsed();
        Map<CoreStat, Def> perStat = overrides.get(tier);
        // Uses containsKey rather than a null check, so an override wins even with weight 0. Stats
        // absent from the tier's config keep their built-in Def, including a built-in null.
        if (perStat != null && perStat.containsKey(this)) {
            return perStat.get(this);  // 配置覆盖表有就用
        }
        return builtin;  // 没有就回落到内置值
    }

    /** 首次取值时把 {@link CoreConfig} 的六组文本和曲线指数解析为覆盖表。线程安全（双检 + 同步）。 */
    private static void ensureOverridesParsed() {
        // The fast path reads the volatile flag without locking; the second check inside the lock
        // stops two threads from parsing at once.
        if (overridesParsed) return;
        synchronized (CoreStat.class) {
            if (overridesParsed) return;
            // If any config get throws, the flag stays false and the next lookup retries all six
            // tiers, replacing tiers already put. configCurve stays NaN meanwhile, so
            // curveExponent falls back to the default.
            try {
                parseInto(VANILLA_OVERRIDES, FragmentTier.COMMON, CoreConfig.VANILLA_COMMON.get());
                parseInto(VANILLA_OVERRIDES, FragmentTier.RARE, CoreConfig.VANILLA_RARE.get());
                parseInto(VANILLA_OVERRIDES, FragmentTier.LEGENDARY, CoreConfig.VANILLA_LEGENDARY.get());
                parseInto(DESIGN_OVERRIDES, FragmentTier.COMMON, CoreConfig.DESIGN_COMMON.get());
                parseInto(DESIGN_OVERRIDES, FragmentTier.RARE, CoreConfig.DESIGN_RARE.get());
                parseInto(DESIGN_OVERRIDES, FragmentTier.LEGENDARY, CoreConfig.DESIGN_LEGENDARY.get());
                configCurve = CoreConfig.CURVE_EXPONENT.get();
                // Set only after all six tiers and the curve are stored, so a thread that reads
                // true through the volatile flag also sees the filled maps.
                overridesParsed = true;
                // curveExponent re-enters ensureOverridesParsed, which returns at once because the
                // flag is already true.
                LOGGER.info("[nx_trinkets] 碎片数值表：配置覆盖已生效（生存档 {} 条 / 设计档 {} 条，曲线 p={}）",
                        countOverrides(VANILLA_OVERRIDES), countOverrides(DESIGN_OVERRIDES), curveExponent());
            } catch (Throwable t) {
                // 配置还没就绪（太早取值）——保持未解析，下次再来。
            }
        }
    }

    /** 覆盖表里各档条目的总数。 */
    private static int countOverrides(Map<FragmentTier, Map<CoreStat, Def>> overrides) {
        int n = 0;
        for (Map<CoreStat, Def> perStat : overrides.values()) {
            n += perStat.size();
        }
        return n;
    }

    /** 解析一档的配置条目（每行空格分隔 {@code id weight min max}）到该表。空/全错即空表（用内置值）。 */
    private static void parseInto(Map<FragmentTier, Map<CoreStat, Def>> target, FragmentTier tier,
                                  List<? extends String> lines) {
        // Replaces the whole tier map, so a re-parse after reload drops entries that were removed
        // from config.
        target.put(tier, parseLines(lines, tier));
    }

    /**
     * Logs a warning with the tier id and the 1-based position of each bad line, then skips it.
     * lineNo counts every element, including null, blank and comment lines, so positions match the
     * list. Tokens past the fourth are ignored, and a repeated id keeps the last valid line.
     * Weight is clamped to at least 0; min and max are taken as written, with no ordering check.
     */
    private static Map<CoreStat, Def> parseLines(List<? extends String> lines, FragmentTier tier) {
        Map<CoreStat, Def> defs = new EnumMap<>(CoreStat.class);
        int lineNo = 0;
        for (String raw : lines) {
            lineNo++;
            if (raw == null) continue;
            String s = raw.trim();
            if (s.isEmpty() || s.startsWith("#")) continue;  // 空行/注释忽略
            String[] tok = s.split("\\s+");
            if (tok.length < 4) {
                LOGGER.warn("[nx_trinkets] 数值表配置有误（{} 第 {} 行）：需要「词条id 权重 最小 最大」，实际为「{}」",
                        tier.id(), lineNo, s);
                continue;
            }
            CoreStat stat = byId(tok[0]);
            if (stat == null) {
                LOGGER.warn("[nx_trinkets] 数值表配置有误（{} 第 {} 行）：未知词条 id「{}」", tier.id(), lineNo, tok[0]);
                continue;
            }
            try {
                int weight = Math.max(0, Integer.parseInt(tok[1]));
                double min = Double.parseDouble(tok[2]);
                double max = Double.parseDouble(tok[3]);
                defs.put(stat, new Def(weight, min, max));
            } catch (NumberFormatException nfe) {
                LOGGER.warn("[nx_trinkets] 数值表配置有误（{} 第 {} 行）：权重/最小/最大 必须是数字，实际为「{}」",
                        tier.id(), lineNo, s);
            }
        }
        return defs;
    }

    /**
     * 把内置数值表渲染成配置用的「词条id 权重 最小 最大」行。
     *
     * @param design true = 设计档，false = 生存档
     */
    public static List<String> builtinConfigLines(FragmentTier tier, boolean design) {
        // Walks constants in declaration order and skips tiers whose built-in Def is null, so
        // COMMON output has no boost, cap_f or cap_p lines. The output uses the same format
        // parseLines reads, and the returned list is unmodifiable.
        List<String> lines = new ArrayList<>();
        for (CoreStat stat : values()) {
            Def d = stat.builtinDef(tier, design);
            if (d != null) lines.add(configLine(stat, d.weight(), d.min(), d.max()));
        }
        return List.copyOf(lines);
    }

    /** 配置文件里词条 id↔含义 的对照行。 */
    public static List<String> configIdHelp() {
        List<String> help = new ArrayList<>();
        for (CoreStat stat : values()) {
            // Each row is four spaces, then the id, "  =  ", the label and kindNote.
            help.add("    " + stat.id + "  =  " + stat.label + stat.kindNote());
        }
        return List.copyOf(help);
    }

    /** 一个数格式化为写法干净的字符串：整数去掉小数点；非整数去尾零。 */
    public static String plainNumber(double v) {
        // Values within 1e-6 of an integer print with no decimals, so 12.0 gives "12". Others go
        // through BigDecimal.valueOf with trailing zeros stripped, so 0.1 gives "0.1" and 0.25
        // gives "0.25".
        if (Math.abs(v - Math.rint(v)) < 1e-6) {
            return String.format(Locale.ROOT, "%.0f", v);
        }
        return BigDecimal.valueOf(v).stripTrailingZeros().toPlainString();
    }

    /** 某档某词条的内置数值；design 选设计档或生存档。null 表示此档不刷。 */
    @Nullable
    public Def builtinDef(FragmentTier tier, boolean design) {
        return design ? designBuiltinDef(tier) : vanillaBuiltinDef(tier);
    }

    /** 拼一行 {@code 词条id 权重 最小 最大}（{@link #parseLines} 读的也是这个格式）。 */
    public static String configLine(CoreStat stat, int weight, double min, double max) {
        // Weight is clamped to at least 0, the same clamp parsing applies.
        return stat.id + " " + Math.max(0, weight) + " " + plainNumber(min) + " " + plainNumber(max);
    }

    /** 把一组「词条id 权重 最小 最大」文本行解析为 词条→Def 表。空/全错 → 空表。 */
    public static Map<CoreStat, Def> parseConfigEntries(List<? extends String> lines) {
        // Same rules as parseLines but silent: bad lines are skipped without logging, and no tier
        // is involved.
        Map<CoreStat, Def> defs = new EnumMap<>(CoreStat.class);
        for (String raw : lines) {
            if (raw == null) continue;
            String s = raw.trim();
            if (s.isEmpty() || s.startsWith("#")) continue;  // 空行/注释忽略
            String[] tok = s.split("\\s+");
            if (tok.length < 4) continue;
            CoreStat stat = byId(tok[0]);
            if (stat == null) continue;
            try {
                defs.put(stat, new Def(Math.max(0, Integer.parseInt(tok[1])),
                        Double.parseDouble(tok[2]), Double.parseDouble(tok[3])));
            } catch (NumberFormatException ignored) {
                // 非数字 → 跳过这行
            }
        }
        return defs;
    }

    /** 该档当前实际生效的数值表条目——设计档取 {@link #designDef}，生存档取 {@link #vanillaDef}。 */
    @Nullable
    public Def activeDef(FragmentTier tier) {
        // The preset is checked on every call, so a later applyDesignPreset changes which table
        // this returns.
        return isDesignPreset() ? designDef(tier) : vanillaDef(tier);
    }

    /** 词条在此档的设计档或生存档里是否出现。 */
    public boolean inPool(FragmentTier tier) {
        // Checks both presets whatever is active, so a stat present only in the inactive table
        // still counts. A config override with weight 0 is also counted as present.
        return designDef(tier) != null || vanillaDef(tier) != null;
    }

    /** 曲线指数 p 的默认值（配置无效时使用）。 */
    public static final double CURVE_EXPONENT = 2.17;

    /** 实际生效的曲线指数（配置值有限且为正时用配置值，否则用默认值）。 */
    public static double curveExponent() {
        // Triggers the lazy parse. A NaN (unparsed or failed), infinite, zero or negative config
        // value falls back to 2.17.
        ensureOverridesParsed();
        double e = configCurve;
        return Double.isFinite(e) && e > 0 ? e : CURVE_EXPONENT;
    }

    /** 配置重载时清掉缓存，下次重新解析。 */
    public static void reloadConfigOverrides() {
        // Only clears the parse cache, so the next lookup re-reads all six tiers and the curve.
        // The preset cached in designPreset is left unchanged.
        overridesParsed = false;
        configCurve = Double.NaN;
    }

    // ——— 档位（preset）：生存档 vs 设计档 ————————————————————————————————————————————

    /** 「万象之环」附属 mod id。 */
    public static final String ADDON_MOD_ID = "nx_trinkets_myriad_ring";

    private static final Logger LOGGER = LogUtils.getLogger();

    /** 懒缓存的档位判定结果。{@code null} = 尚未判定。 */
    @Nullable
    private static volatile Boolean designPreset;
    /** 档位判定说明是否已打过日志。 */
    private static volatile boolean presetLogged = false;

    /**
     * 当前服是否走【设计档】。
     * 配置 {@code fragment_stats.preset} = {@code design} → 设计档；= {@code vanilla} → 生存档；
     * 其他值 → 看「万象之环」附属：装了 → 设计档，没装 → 生存档。
     * 配置尚未就绪时只做本次判定，不缓存。
     */
    public static boolean isDesignPreset() {
        // Reads the volatile cache once into a local, so the check and the return see the same
        // value.
        @Nullable Boolean cached = designPreset;
        if (cached != null) return cached;
        String preset = readPreset();
        if ("design".equals(preset)) {
            designPreset = Boolean.TRUE;
            return logPresetOnce(true, "配置 fragment_stats.preset = design");
        }
        if ("vanilla".equals(preset)) {
            designPreset = Boolean.FALSE;
            return logPresetOnce(false, "配置 fragment_stats.preset = vanilla");
        }
        // auto（含未识别的值）：查附属判定
        boolean design = detectAddon();
        // preset 为 null 表示配置还没读到——不缓存，下次再判定
        boolean explicit = preset != null;
        // Caches only when config was readable. If readPreset returned null, the addon is checked
        // again on the next call.
        if (explicit) designPreset = design;
        // presetLogged flips on the first call, so only the first outcome is logged, even when
        // that outcome was not cached.
        return logPresetOnce(design,
                explicit ? "配置 preset = auto，自动探测附属" : "自动探测附属");
    }

    /** 读配置里的档位（去空白、转小写；未填为 {@code "auto"}）；配置未就绪时返回 null。 */
    @Nullable
    private static String readPreset() {
        try {
            ForgeConfigSpec.ConfigValue<String> value = CoreConfig.STATS_PRESET;
            // A null config value reads as auto. Anything else is trimmed and lower-cased, so "
            // Design " matches design. Any throw gives null, so the caller skips caching.
            if (value == null) return null;
            String preset = value.get();
            return preset == null ? "auto" : preset.trim().toLowerCase(Locale.ROOT);
        } catch (Throwable notLoadedYet) {
            return null;
        }
    }

    /** 查「万象之环」附属是否在场；ModList 未就绪或出错时视为不在场。 */
    private static boolean detectAddon() {
        try {
            // A null or throwing ModList counts as the addon being absent.
            return ModList.get() != null && ModList.get().isLoaded(ADDON_MOD_ID);
        } catch (Throwable modListNotReadyYet) {
            return false;
        }
    }

    /** 档位判定结果首次打一条说明（INFO）；之后不再打。返回 design 原值便于内联。 */
    private static boolean logPresetOnce(boolean design, String detail) {
        if (!presetLogged) {
            presetLogged = true;
            LOGGER.info("[nx_trinkets] 数值档 = {}（{}）", design ? "设计档" : "生存档", detail);
        }
        return design;
    }

    /**
     * 「万象之环」附属调用——直接把档位定为设计档，无视配置。
     * 首次落定或由生存档改判时打一条 INFO。
     */
    public static void applyDesignPreset() {
        // Overrides whatever was cached, including a config-chosen vanilla. It logs only when the
        // previous value was unset or false, so repeat calls stay quiet.
        Boolean was = designPreset;
        designPreset = Boolean.TRUE;
        if (was == null) {
            LOGGER.info("[nx_trinkets] 数值档 = 设计档（由“万象之环”附属直接覆盖）");
        } else if (!was) {
            LOGGER.info("[nx_trinkets] 数值档：生存档 → 设计档（由“万象之环”附属直接覆盖）");
        }
    }

    /** 该词条种类的简短说明。 */
    public String kindNote() {
        // configIdHelp appends this to each id. The KB note's 0.1 step and common-only tier match
        // the built-in tables.
        return switch (kind) {
            case FIXED -> "（固定值）";
            case PERCENT -> "（百分比）";
            case KB -> "（固定值，0.1 步进，仅普通碎片）";
            case BOOST -> "（百分比，默认低权重）";
            case CAP_FIXED -> "（固定值，越小越强）";
            case CAP_PERCENT -> "（百分比，越小越强）";
        };
    }

    // ——— 实例操作（读写饰品上的总值、夹范围、比较）———————————————————————————————————

    /** 未设置时的默认值：防御侧阈值固定 3e7、百分比 1.0（= 100%）；其余词条 0。 */
    public double defaultValue() {
        // Cap defaults are the weakest caps: 3e7 equals CAP_F's designCeiling, and 1.0 is 100
        // percent of max health.
        return switch (kind) {
            case CAP_FIXED   -> 30_000_000;
            case CAP_PERCENT -> 1.0;
            default          -> 0.0;
        };
    }

    /** 读该词条在饰品上的总值（缺省回默认）。{@link Kind#BOOST} 由 {@link NXTrinketsCombat} 读取。 */
    public double get(ItemStack trinket) {
        // BOOST is kept by NXTrinketsCombat rather than under its id, but the value returned is
        // still sanitized.
        if (kind == Kind.BOOST) {
            return sanitize(NXTrinketsCombat.getDamageBoost(trinket));
        }
        // Other stats are read from the stack's compound tag under id. A missing tag or key
        // returns defaultValue unsanitized, which is already within range.
        CompoundTag root = trinket.m_41783_();
        if (root != null && root.m_128441_(id)) {
            return sanitize(root.m_128459_(id));
        }
        return defaultValue();
    }

    /** 把总值写回饰品（先夹范围）。{@link Kind#BOOST} 由 {@link NXTrinketsCombat} 写入。 */
    public void set(ItemStack trinket, double value) {
        double v = sanitize(value);
        if (kind == Kind.BOOST) {
            // Narrowed to float for NXTrinketsCombat, so reading it back through get can differ
            // slightly from the double passed in.
            NXTrinketsCombat.setDamageBoost(trinket, (float) v);
            return;
        }
        // Non-BOOST values are stored as a double under id, after clamping.
        trinket.m_41784_().m_128347_(id, v);
    }

    /** 夹到合法范围：非有限 / 负值 → 默认；超上限时按需抬高上限（见 {@link #valueCeiling}）。 */
    public double sanitize(double v) {
        // NaN, infinities and negatives all map to defaultValue, so for caps a bad value becomes
        // the weakest cap rather than 0.
        if (!Double.isFinite(v)) return defaultValue();  // NaN/±Inf 当成未设置
        if (v < 0) return defaultValue();  // 负值没意义 → 回默认
        double hi = designCeiling;
        // valueCeiling walks every tier of both tables, so it is computed only when v exceeds the
        // base ceiling. For ATK_F with base 300 and a config max of 400, 350 stays 350 and 450
        // becomes 400; with built-ins only, 350 becomes 300.
        if (v > hi) {
            hi = Math.max(hi, valueCeiling());  // 数值表条目值超出基础上限时别把它夹回去
        }
        return Math.min(v, hi);
    }

    /** 本词条按需抬高后的上限——基础上限与各档数值表最大值中的最大者。 */
    public double valueCeiling() {
        // Covers both presets and all tiers regardless of which is active, so switching presets
        // never clamps down values rolled under the other. For HP_F, the design legendary max of
        // 1000 equals its base, giving 1000.
        double hi = designCeiling;
        for (FragmentTier tier : FragmentTier.values()) {
            hi = Math.max(hi, tableMax(designDef(tier)));
            hi = Math.max(hi, tableMax(vanillaDef(tier)));
        }
        return hi;
    }

    /** 一档 Def 的上限（百分比类按 {@code max/100} 折成小数）；null→0。 */
    private double tableMax(@Nullable Def def) {
        // A missing Def contributes 0, which never exceeds a non-negative base ceiling. Non-finite
        // config values are ignored the same way.
        if (def == null) return 0;
        double m = def.max();
        if (isPercentLike()) m /= 100.0;
        return Double.isFinite(m) ? m : 0;
    }

    /** 当前档位下各档数值表里该词条的最优值：越小越强的取最小 {@code min}，其余取最大 {@code max}。无表 → {@link #defaultValue}。 */
    public double bestValue() {
        // Starts at the opposite infinity so that any Def replaces it; only the active preset's
        // tables count. Vanilla ATK_P maxes of 10, 24 and 50 give 0.5, and design CAP_P mins of 50
        // and 10 give 0.1. With no Def in any tier, best stays infinite and defaultValue is
        // returned.
        double best = isLowerBetter() ? Double.POSITIVE_INFINITY : Double.NEGATIVE_INFINITY;
        for (FragmentTier tier : FragmentTier.values()) {
            Def def = activeDef(tier);
            if (def == null) continue;
            double v = isLowerBetter() ? def.min() : def.max();
            if (isPercentLike()) v /= 100.0;  // 整数百分比折成小数
            best = isLowerBetter() ? Math.min(best, v) : Math.max(best, v);
        }
        return Double.isFinite(best) ? best : defaultValue();
    }

    /** 总值 {@code a} 是否"更强"于 {@code b}：防御侧<b>越小越强</b>（{@code a<b}），其余越大越强。给 1e-9 容差。 */
    public boolean isBetter(double a, double b) {
        // A non-finite a is never better. The 1e-9 margin keeps equal values from counting as an
        // upgrade: for a cap, 0.3 beats 0.5, but 0.5 does not beat 0.5.
        if (!Double.isFinite(a)) return false;   // 非有限值不当"更优"
        return isLowerBetter() ? a < b - 1e-9 : a > b + 1e-9;
    }

    /** 展示用格式——固定值 {@code "+N"}、百分比 {@code "+N%"}（自动×100）；防御侧阈值不带 "+"。 */
    public String format(double v) {
        // Percent kinds are multiplied by 100 for display, so PERCENT 0.125 shows "+12.5%" and
        // CAP_PERCENT 0.35 shows "35%". Cap kinds omit the "+" because they are thresholds.
        return switch (kind) {
            case FIXED, KB -> "+" + num(v);
            case PERCENT, BOOST     -> "+" + num(v * 100.0) + "%";
            case CAP_FIXED          -> num(v);
            case CAP_PERCENT        -> num(v * 100.0) + "%";
        };
    }

    /** 整洁数字：整数去小数点（1.0→"1"），否则一位小数。 */
    private static String num(double x) {
        // Unlike plainNumber, non-integers are rounded to one decimal, so 12.34 shows "12.3". The
        // 1e-6 tolerance lets products such as 0.35 × 100 print as "35".
        if (Math.abs(x - Math.rint(x)) < 1e-6) {
            return String.format(Locale.ROOT, "%.0f", x);
        }
        return String.format(Locale.ROOT, "%.1f", x);
    }

    /** 按 id 查词条；无此词条返回 null。 */
    @Nullable
    public static CoreStat byId(String id) {
        // A linear scan with an exact, case-sensitive match. A null id returns null because
        // equals(null) is false.
        for (CoreStat s : values()) {
            if (s.id.equals(id)) return s;
        }
        return null;
    }
}
