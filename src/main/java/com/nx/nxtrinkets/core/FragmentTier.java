/*
 * Three fragment tiers with lowercase ids; byId scans them in declaration order and matches
 * exactly, so "Rare" or " rare" returns null.
 */
package com.nx.nxtrinkets.core;

import org.jetbrains.annotations.Nullable;

/** 起源碎片的档位：普通 / 稀有 / 传说。 */
public enum FragmentTier {
    COMMON("common"),
    RARE("rare"),
    LEGENDARY("legendary");

    private final String id;

    FragmentTier(String id) {
        this.id = id;
    }

    /** 配置值、战利品池名和日志里用的 id。 */
    public String id() {
        return id;
    }

    /** 按 id 查档位；无此档位返回 null。 */
    @Nullable
    public static FragmentTier byId(String id) {
        for (FragmentTier tier : values()) {
            if (tier.id.equals(id)) return tier;
        }
        return null;
    }
}
