/*
 * Adds extra pools to chest loot tables as each table loads, using only the table's path. The
 * village prefix and three exact structure paths get trinket pools through an else-if chain.
 * Separately, any path matching the configured patterns gets an origin-fragment pool whose tier
 * comes from config, with common as the fallback. Every pool has a fixed name and is skipped if a
 * pool with that name already exists, so a table loaded again does not gain duplicate pools.
 */
package com.nx.nxtrinkets.loot;

import com.nx.nxtrinkets.NXTrinkets;
import com.nx.nxtrinkets.core.CoreConfig;
import com.nx.nxtrinkets.core.FragmentTier;
import com.nx.nxtrinkets.item.OriginFragmentItem;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 战利品表注入：宝箱中可找到饰品（速度腰带 / 战士护身符）。
 *
 * <ul>
 *   <li><b>村庄</b>：5% 概率速度腰带。</li>
 *   <li><b>地城 / 末地城 / 下界要塞</b>：速度腰带、战士护身符各 5% 概率。</li>
 * </ul>
 *
 * <p>另外，配置中列出的宝箱表会各注入一个独立的起源碎片池。</p>
 */
@Mod.EventBusSubscriber(modid = NXTrinkets.MODID)
public class LootInjector {

    /**
     * This is the chance for each injected pool, so 0.05 means 5% per pool.
     */
    private static final float VILLAGE_CHANCE = 0.05f;
    private static final float STRUCTURE_CHANCE = 0.05f;

    @SubscribeEvent
    public static void onLootTableLoad(LootTableLoadEvent event) {
        ResourceLocation name = event.getName();
        // Only the path is matched and the namespace is ignored, so any namespace with the same
        // path also gets the pools.
        String path = name.m_135815_();
        LootTable table = event.getTable();

        // 村庄：仅 5% 速度腰带
        if (path.startsWith("chests/village/")) {
            // The prefix covers every table under the village chest folder.
            inject(table, "nx_trinkets_speed_belt_village", NXTrinkets.SPEED_BELT.get(), VILLAGE_CHANCE);
        } else if (path.equals("chests/simple_dungeon")) {
            inject(table, "nx_trinkets_speed_belt_dungeon", NXTrinkets.SPEED_BELT.get(), STRUCTURE_CHANCE);
            inject(table, "nx_trinkets_warrior_charm_dungeon", NXTrinkets.WARRIOR_CHARM.get(), STRUCTURE_CHANCE);
        } else if (path.equals("chests/end_city_treasure")) {
            inject(table, "nx_trinkets_speed_belt_end_city", NXTrinkets.SPEED_BELT.get(), STRUCTURE_CHANCE);
            inject(table, "nx_trinkets_warrior_charm_end_city", NXTrinkets.WARRIOR_CHARM.get(), STRUCTURE_CHANCE);
        } else if (path.equals("chests/nether_bridge")) {
            inject(table, "nx_trinkets_speed_belt_nether_bridge", NXTrinkets.SPEED_BELT.get(), STRUCTURE_CHANCE);
            inject(table, "nx_trinkets_warrior_charm_nether_bridge", NXTrinkets.WARRIOR_CHARM.get(), STRUCTURE_CHANCE);
        }

        // 任意配置表：命中即注入一份该档起源碎片
        if (matchesAny(path, CoreConfig.CHEST_TABLES.get())) {
            // The fragment check runs apart from the chain above, so a structure table can get
            // trinkets and a fragment pool together. An unknown tier id falls back to common.
            FragmentTier tier = FragmentTier.byId(CoreConfig.CHEST_FRAGMENT_TIER.get());
            if (tier == null) {
                tier = FragmentTier.COMMON;
            }
            // Putting the tier id in the pool name gives each tier its own name for the existence
            // check.
            injectFragment(table, "nx_trinkets_origin_fragment_" + tier.id(),
                    OriginFragmentItem.itemFor(tier), CoreConfig.CHEST_FRAGMENT_CHANCE.get());
        }
    }

    /**
     * 路径是否命中配置列表：以 "/" 结尾按目录前缀匹配，否则精确匹配。
     */
    private static boolean matchesAny(String path, List<? extends String> patterns) {
        // For example, "chests/village/" matches every village table, while
        // "chests/simple_dungeon" matches only that exact path. Null and blank entries are
        // ignored.
        for (String raw : patterns) {
            if (raw == null) {
                continue;
            }
            String pattern = raw.trim();
            if (pattern.isEmpty()) {
                continue;
            }
            if (pattern.endsWith("/")) {
                if (path.startsWith(pattern)) {
                    return true;
                }
            } else if (path.equals(pattern)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a pool with a ConstantValue of 1 and a single item entry gated by a random chance
     * condition. It returns early if the table already holds a pool with this name.
     */
    private static void inject(LootTable table, String poolName, Item item, float chance) {
        // 幂等：同名池已存在则跳过
        if (table.getPool(poolName) != null) {
            return;
        }

        LootPool pool = LootPool.m_79043_()
                .name(poolName)
                .m_165133_(ConstantValue.m_165692_(1f))
                .m_79076_(LootItem.m_79579_(item)
                        .m_79080_(LootItemRandomChanceCondition.m_81927_(chance)))
                .m_79082_();
        table.addPool(pool);
    }

    /**
     * 注入一份配置表的碎片池：{@code chance} 钳到 [0,1] 作为概率；
     * 碎片的 roll 由 {@link RollFragmentFunction} 生成。
     */
    private static void injectFragment(LootTable table, String poolName,
                                       Item item, double chance) {
        if (table.getPool(poolName) != null) {
            return;
        }
        // Clamps the configured chance, so 1.5 becomes 1.0 and -0.2 becomes 0.0 before the float
        // condition is built.
        float clamped = (float) Math.max(0.0, Math.min(1.0, chance));
        // This is the same pool shape as inject, with RollFragmentFunction's builder added to the
        // entry after the chance condition.
        LootPool pool = LootPool.m_79043_()
                .name(poolName)
                .m_165133_(ConstantValue.m_165692_(1f))
                .m_79076_(LootItem.m_79579_(item)
                        .m_79080_(LootItemRandomChanceCondition.m_81927_(clamped))
                        .m_79078_(RollFragmentFunction.builder()))
                .m_79082_();
        table.addPool(pool);
    }
}
