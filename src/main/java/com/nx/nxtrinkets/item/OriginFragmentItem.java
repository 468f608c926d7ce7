/*
 * An item class tied to one tier, plus static helpers: createStack makes a fresh stack, applyRoll
 * writes one FragmentRolls result into two tag entries, and hasRoll later checks them.
 * RollFragmentFunction also ends in applyRoll, so looted and created fragments store rolls the
 * same way.
 */
package com.nx.nxtrinkets.item;

import com.nx.nxtrinkets.NXTrinkets;
import com.nx.nxtrinkets.core.CoreStat;
import com.nx.nxtrinkets.core.FragmentRolls;
import com.nx.nxtrinkets.core.FragmentTier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** 起源碎片：每档一个物品，每份带一条词条 roll（词条 id + 数值，存在标签上）。 */
public class OriginFragmentItem extends Item {
    private static final String TAG_STAT = "nx_roll_stat";
    private static final String TAG_VALUE = "nx_roll_value";

    private final FragmentTier tier;

    public OriginFragmentItem(FragmentTier tier, Properties properties) {
        super(properties);
        this.tier = tier;
    }

    public FragmentTier tier() {
        return tier;
    }

    /** 该档已注册的碎片物品。 */
    public static Item itemFor(FragmentTier tier) {
        // Every tier has an entry from NXTrinkets' static block; get() needs registration to have
        // run.
        return NXTrinkets.ORIGIN_FRAGMENTS.get(tier).get();
    }

    /** 一份该档碎片，带一条按权重 + 曲线抽出的 roll；奖池为空时返回 EMPTY。 */
    public static ItemStack createStack(FragmentTier tier, RandomSource random) {
        return applyRoll(new ItemStack(itemFor(tier)), tier, random);
    }

    /** 给碎片写入一条 {@link FragmentRolls#roll} 的结果；奖池为空时返回 EMPTY。 */
    public static ItemStack applyRoll(ItemStack stack, FragmentTier tier, RandomSource random) {
        FragmentRolls.Roll roll = FragmentRolls.roll(tier, random);
        if (roll == null) {
            // The passed stack is left untouched; callers must keep the returned value, which may
            // be this empty stack.
            return ItemStack.f_41583_;
        }
        // The same stack that came in is written and returned.
        CompoundTag tag = stack.m_41784_();
        tag.m_128359_(TAG_STAT, roll.stat().id());
        tag.m_128347_(TAG_VALUE, roll.value());
        return stack;
    }

    /** 是否带有已知词条的 roll。 */
    public static boolean hasRoll(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // A value whose stat id CoreStat no longer knows counts as no roll.
        return tag != null && tag.m_128441_(TAG_VALUE) && CoreStat.byId(tag.m_128461_(TAG_STAT)) != null;
    }
}
