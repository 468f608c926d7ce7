/*
 * Runs the real value roll many times and reports how the results spread, so tuning can be checked
 * against theory; it can also hand random fragments to a player. simulateDistribution takes the
 * tier's active def, converts its display range to the internal units that FragmentRolls.rollValue
 * returns, samples, sorts, and buckets the values into five bands. It then compares the measured
 * share past a threshold with the closed form of the same curve. giveRandomFragments relies on
 * OriginFragmentItem.createStack for all weighting and curve logic and only places or drops the
 * stacks.
 */
package com.nx.nxtrinkets.debug;

import com.nx.nxtrinkets.core.CoreStat;
import com.nx.nxtrinkets.core.FragmentRolls;
import com.nx.nxtrinkets.core.FragmentTier;
import com.nx.nxtrinkets.item.OriginFragmentItem;

import java.util.Arrays;
import java.util.Locale;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * 碎片调试 / 配平工具（纯逻辑，无 Forge 事件）：“统计分布” 与 “按档随机给碎片”。
 *
 * <p><b>统计分布</b>：用和真实 roll 同一套规则（{@link FragmentRolls#rollValue}）跑 N 次，
 * 把每次拿到的数值按 {@code [min,max]} 切成五段，统计占比；同时给出均值、中位数、
 * “强端概率 P(好端)” 的实测值，并用 {@code P = (1-t)^p} 的理论值对照。</p>
 *
 * <p><b>给碎片</b>：直接用 {@link OriginFragmentItem#createStack} 在池子里按权重+曲线抽 roll。</p>
 */
public final class FragmentDebug {
    /** 五段分布的段数。 */
    private static final int BANDS = 5;
    /** 统计时单次调用的最大样本数。 */
    public static final int MAX_SAMPLES = 2_000_000;

    private FragmentDebug() {
    }

    // ============ 统计分布 ============

    /**
     * 模拟统计：返回可直接展示的多行文本。
     *
     * @param tier      档位
     * @param stat      词条
     * @param samples   样本数（会被钳到 [100, {@value #MAX_SAMPLES}]）
     * @param threshold “好端概率”的阈值（显示值单位：百分比类填百分数，击退填一位小数；
     *                  {@link Double#NaN} = 取区间内一预设“强端”值）
     */
    public static String simulateDistribution(FragmentTier tier, CoreStat stat, int samples, double threshold) {
        // A stat with no active def for this tier has no range here, so a message is returned
        // before any sampling is done.
        CoreStat.Def activeDef = stat.activeDef(tier);
        if (activeDef == null) {
            return "【模拟】" + tier.id() + " / " + stat.id() + "：该词条不在这个档的池子里，无法模拟";
        }
        // For example, 50 becomes 100 and 5,000,000 becomes 2,000,000, which keeps the median
        // index valid and bounds the array size.
        samples = Math.max(100, Math.min(samples, MAX_SAMPLES));

        // 显示单位与内部单位的换算（百分比类内部 [0,1]，显示百分数；其余显示 = 内部）
        double dispMin = activeDef.min();
        double dispMax = activeDef.max();
        // This swaps the bounds in the same way rollValue does, so the bands and the threshold use
        // the same ordered range as the roll.
        if (dispMax < dispMin) {
            double tmp = dispMin;
            dispMin = dispMax;
            dispMax = tmp;
        }
        // The def range is in display units, and rollValue divides percent-like stats by 100. A
        // def of 5..20 therefore becomes 0.05..0.20 internally.
        double k = stat.isPercentLike() ? 100.0 : 1.0;
        double minV = dispMin / k;
        double maxV = dispMax / k;

        // 阈值：未给时取区间靠“好端”10%（距最优方向 0.1×跨度）
        double thrDisp;
        if (!Double.isNaN(threshold)) {
            thrDisp = threshold;
        } else {
            // The default threshold sits 10% of the span away from the best end. For a range of
            // 10..60 it is 55 when higher is better and 15 when lower is better.
            thrDisp = stat.isLowerBetter()
                    ? (dispMin + 0.1 * (dispMax - dispMin))
                    : (dispMin + 0.9 * (dispMax - dispMin));
        }
        // Rolled values come back in internal units, so the threshold must be divided in the same
        // way before comparing.
        double thrInt = thrDisp / k;

        RandomSource rnd = RandomSource.m_216327_();
        double[] values = new double[samples];
        double sum = 0.0;
        int strong = 0;
        for (int i = 0; i < samples; i++) {
            double v = FragmentRolls.rollValue(tier, stat, rnd);
            values[i] = v;
            sum += v;
            // For lower-better stats, a value at or below the threshold counts as strong.
            boolean isStrong = stat.isLowerBetter() ? (v <= thrInt) : (v >= thrInt);
            if (isStrong) {
                strong++;
            }
        }

        Arrays.sort(values);
        // With an even count this takes the upper middle element; 100 samples use index 50.
        double median = values[samples / 2];

        int[] bands = new int[BANDS];
        double span = maxV - minV;
        for (double v : values) {
            int idx;
            // A zero-width range would divide by zero, so every value goes to the middle band,
            // index 2.
            if (span <= 0) {
                idx = BANDS / 2;
            } else {
                // Takes the floor of the relative position times 5. In range 0..10, v=7 maps to
                // 3.5 and lands in band 3. v equal to maxV gives 5, which the clamp below moves to
                // band 4.
                idx = (int) Math.floor(((v - minV) / span) * BANDS);
            }
            if (idx < 0) {
                idx = 0;
            }
            if (idx > BANDS - 1) {
                idx = BANDS - 1;
            }
            bands[idx]++;
        }

        double p = CoreStat.curveExponent();
        double t = span <= 0 ? 0.0 : Math.min(1.0, Math.max(0.0, (thrInt - minV) / span));
        // Higher-better uses (1-t)^p. Lower-better uses t^p because rollValue flips t. With p=2
        // and t=0.9 the higher-better theory is 0.1², which is 1%. Measured values are rounded and
        // clamped before the comparison, so the two figures can differ.
        double theoStrong = stat.isLowerBetter() ? Math.pow(t, p) : Math.pow(1.0 - t, p);

        StringBuilder sb = new StringBuilder();
        sb.append("【模拟】").append(tierName(tier)).append(" / ").append(stat.label())
                .append('(').append(stat.id()).append(')')
                .append("  样本=").append(samples)
                .append("  曲线p=").append(fmtNum(p));

        sb.append('\n').append("区间 ")
                .append(fmtValue(stat, minV)).append(" ~ ").append(fmtValue(stat, maxV))
                .append("   均值=").append(fmtValue(stat, sum / samples))
                .append("   中位=").append(fmtValue(stat, median))
                .append("   实际范围=").append(fmtValue(stat, values[0]))
                .append(" ~ ").append(fmtValue(stat, values[samples - 1]));

        sb.append('\n').append("五段占比（低值→高值）：");
        for (int i = 0; i < BANDS; i++) {
            if (i > 0) {
                sb.append(" | ");
            }
            double pct = bands[i] * 100.0 / samples;
            sb.append(String.format(Locale.ROOT, "%.1f%%", pct));
        }

        sb.append('\n').append("强端概率 P(")
                .append(stat.isLowerBetter() ? "≤" : "≥")
                .append(fmtValue(stat, thrInt))
                .append(")   实测=").append(String.format(Locale.ROOT, "%.3f%%", strong * 100.0 / samples))
                .append("   理论=").append(String.format(Locale.ROOT, "%.3f%%", theoStrong * 100.0));
        // The note is added only when the default threshold was used.
        if (Double.isNaN(threshold)) {
            sb.append("（未传阈值，默认=强端侧10%边界）");
        }
        return sb.toString();
    }

    // ============ 给碎片 ============

    /**
     * 直接在 {@code player.inventory} 里给他 {@code count} 份随机词条碎片，满背包掉脚下。
     * 返回实际发出的张数。
     */
    public static int giveRandomFragments(Player player, FragmentTier tier, int count) {
        // Returns 0 without rolling when the flag read from the player's level is true or count is
        // zero or negative.
        if (player.m_9236_().f_46443_ || count <= 0) {
            return 0;
        }
        RandomSource rnd = player.m_217043_();
        int given = 0;
        for (int i = 0; i < count; i++) {
            ItemStack stack = OriginFragmentItem.createStack(tier, rnd);
            // An empty stack or one without a roll, such as from a tier whose pool is empty, is
            // skipped and not counted.
            if (stack.m_41619_() || !OriginFragmentItem.hasRoll(stack)) {
                continue;
            }
            // When m_36054_ returns false the stack is dropped at the player through m_36176_.
            // Either way it counts as given.
            if (!player.m_150109_().m_36054_(stack)) {
                player.m_36176_(stack, false);
            }
            given++;
        }
        return given;
    }

    // ============ 内部辅助 ============

    private static String tierName(FragmentTier tier) {
        // The switch expression has to cover every constant of the enum. Adding a tier without a
        // case here stops compilation.
        return switch (tier) {
            case COMMON -> "普通";
            case RARE -> "稀有";
            case LEGENDARY -> "传说";
        };
    }

    /**
     * 把内部单位的一个值转成显示文本（百分比类内部 [0,1]，要乘 100 加 %）。
     */
    private static String fmtValue(CoreStat stat, double internalValue) {
        // Multiplies by 100 to undo the division done in rollValue for percent-like stats.
        double disp = stat.isPercentLike() ? internalValue * 100.0 : internalValue;
        return fmtNum(disp) + (stat.isPercentLike() ? "%" : "");
    }

    /** 数值格式化：整数显示为整数，否则两位小数。 */
    private static String fmtNum(double v) {
        // With a tolerance of 1e-6, 3.0000001 prints as "3" and 2.5 prints as "2.50".
        if (Math.abs(v - Math.rint(v)) < 1e-6) {
            return String.format(Locale.ROOT, "%.0f", v);
        }
        return String.format(Locale.ROOT, "%.2f", v);
    }
}
