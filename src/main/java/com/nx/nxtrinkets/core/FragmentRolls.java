package com.nx.nxtrinkets.core;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.RandomSource;

import org.jetbrains.annotations.Nullable;

/**
 * 统一的随机化核心（纯数学）。
 *
 * <p>按“权重→抽词条、曲线→抽数值”的统一规则生成一个词条 roll：{@code (CoreStat, value)}。</p>
 *
 * <ul>
 *   <li><b>抽词条</b>：按 {@link CoreStat#activeDef activeDef} 的 {@code weight} 加权；
 *       权重 {@code <= 0} 或无定义的词条不在本档出现。</li>
 *   <li><b>抽数值</b>：{@code t = 1 - (1 - rand)^(1/p)}（{@link CoreStat#curveExponent}），
 *       再按词条方向映射到 {@code [min,max]}，落点处分布律恰为 {@code (1-t)^p}
 *       （{@code p=1} 即均匀，{@code p} 越大越集中在弱端）。</li>
 * </ul>
 *
 * 返回的数值已做精度修整（击退保留一位小数，其余取整，百分比类再除以 100）。
 */
public final class FragmentRolls {
    private FragmentRolls() {
    }

    /** 一次词条 roll 的结果：词条 + 已按曲线分布并修整精度的数值。 */
    public record Roll(CoreStat stat, double value) {
    }

    /**
     * 按 {@code tier} 的奖池随机抽一个词条（按权重）并给出其数值。
     *
     * @return 构造好的 roll；该档奖池为空（全为 0 权重）时返回 {@code null}
     */
    @Nullable
    public static Roll roll(FragmentTier tier, RandomSource random) {
        // Pool and weights are filled in parallel, so index i of one always matches index i of the
        // other.
        List<CoreStat> pool = new ArrayList<>();
        List<Integer> weights = new ArrayList<>();
        int total = 0;
        for (CoreStat st : CoreStat.values()) {
            CoreStat.Def d = st.activeDef(tier);
            if (d == null) {
                continue;
            }
            // Negative weights are treated as zero, so a misconfigured stat drops out of the pool
            // instead of reducing the total.
            int w = Math.max(0, d.weight());
            if (w <= 0) {
                continue;
            }
            pool.add(st);
            weights.add(w);
            total += w;
        }
        // If every stat is missing or has zero weight, nothing is drawn; nextInt(0) would throw,
        // so this must come first.
        if (pool.isEmpty() || total <= 0) {
            return null;
        }

        // 按权重抽词条
        int idx = random.m_188503_(total);
        // Fallback to the last entry; since idx < total, the loop always breaks before reaching
        // it.
        CoreStat chosen = pool.get(pool.size() - 1);
        for (int i = 0; i < pool.size(); i++) {
            // Example: weights [3,1], total 4: idx 0..2 selects the first stat, idx 3 selects the
            // second.
            idx -= weights.get(i);
            if (idx < 0) {
                chosen = pool.get(i);
                break;
            }
        }
        if (chosen.activeDef(tier) == null) {
            return null;
        }
        return new Roll(chosen, rollValue(tier, chosen, random));
    }

    /** 在 {@code tier} 的 {@code [min,max]} 内按曲线抽一个数值（分布律 {@code (1-t)^p}）。 */
    public static double rollValue(FragmentTier tier, CoreStat stat, RandomSource random) {
        CoreStat.Def d = stat.activeDef(tier);
        if (d == null) {
            return stat.sanitize(Double.NaN);
        }
        double min = d.min();
        double max = d.max();
        // Swapped bounds are tolerated; the later clamp needs min <= max.
        if (max < min) {
            double tmp = min;
            min = max;
            max = tmp;
        }
        // 逆 CDF：t = 1 - (1 - rand)^(1/p)
        double rand = random.m_188500_();
        // Example with p=2, rand=0.75: t = 1 - 0.25^0.5 = 0.5; larger p pulls t toward 0, the weak
        // end.
        double t = 1.0 - Math.pow(1.0 - rand, 1.0 / CoreStat.curveExponent());
        // 方向：越低越好的词条翻转 t
        if (stat.isLowerBetter()) {
            // After the flip, t near 1 lands on max, which is the weak end for a lower-is-better
            // stat.
            t = 1.0 - t;
        }
        double rawValue = min + (max - min) * t;

        double v;
        if (stat.kind() == CoreStat.Kind.KB) {
            // 击退：一位小数，再限制在区间内
            double rounded = Math.round(rawValue * 10.0) / 10.0;
            // Rounding can push a value just past a bound, so it is clamped again after rounding.
            v = Math.min(max, Math.max(min, rounded));
        } else {
            // 其余：先四舍五入到整数再限制，百分比类转为小数
            double rounded = Math.round(rawValue);
            rounded = Math.min(max, Math.max(min, rounded));
            // The config stores percent-like ranges in whole percents; 15 becomes 0.15 internally.
            v = stat.isPercentLike() ? rounded / 100.0 : rounded;
        }
        return stat.sanitize(v);
    }
}
