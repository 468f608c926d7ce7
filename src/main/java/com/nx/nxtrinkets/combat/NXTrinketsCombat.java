/*
 * Keeps a float damage boost on a trinket stack under its own tag key; getDamageBoost only reads,
 * setDamageBoost overwrites.
 */
package com.nx.nxtrinkets.combat;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

/** 伤害加成（非属性词条）在饰品上的存取。 */
public final class NXTrinketsCombat {
    /** 饰品标签里伤害加成的键，与词条键 "boost" 分开。 */
    private static final String DAMAGE_BOOST_KEY = "nx_damage_boost";

    private NXTrinketsCombat() {
    }

    /** 读伤害加成；没写过为 0，读取不会创建标签。 */
    public static float getDamageBoost(ItemStack trinket) {
        CompoundTag tag = trinket.m_41783_();
        return tag == null ? 0f : tag.m_128457_(DAMAGE_BOOST_KEY);
    }

    public static void setDamageBoost(ItemStack trinket, float boost) {
        // Overwrites any earlier boost; writing 0 stores the key rather than removing it.
        trinket.m_41784_().m_128350_(DAMAGE_BOOST_KEY, boost);
    }
}
