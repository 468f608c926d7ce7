/*
 * Loads vanilla loot tables through ExampleHost and checks the pools the injector adds on load.
 * CHEST_TABLES picks which tables get a fragment pool and CHEST_FRAGMENT_TIER its tier, while some
 * structure chests also gain trinket pools. Rolling with LUCKY turns each added pool into one
 * known item, so the item list shows exactly which pools were added.
 */
package com.nx.nxtrinkets.loot;

import static com.nx.nxtrinkets.example.ExampleHost.loadLootTable;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nx.nxtrinkets.FixedRandom;
import com.nx.nxtrinkets.NXTrinkets;
import com.nx.nxtrinkets.core.CoreConfig;
import com.nx.nxtrinkets.core.FragmentTier;
import com.nx.nxtrinkets.example.ExampleHost;
import com.nx.nxtrinkets.item.OriginFragmentItem;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.LootTableLoadEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LootInjectorTest {
    /** Every chance passes and every pick is the first. */
    private static final LootContext LUCKY = new LootContext(new FixedRandom(0, 0.0));

    @BeforeAll
    static void boot() throws Exception {
        ExampleHost.boot();
    }

    @BeforeEach
    void defaults() {
        // The bare prefix chests/ matches every chest table, and the tier starts as common.
        CoreConfig.CHEST_TABLES.set(List.of("chests/"));
        CoreConfig.CHEST_FRAGMENT_TIER.set("common");
    }

    private static List<Item> items(LootTable table) {
        return table.m_287195_(LUCKY).stream().map(ItemStack::m_41720_).toList();
    }

    @Test
    void structureChestsGetTheirTrinketsAndAFragmentThatCarriesARoll() {
        Item belt = NXTrinkets.SPEED_BELT.get();
        Item charm = NXTrinkets.WARRIOR_CHARM.get();
        Item fragment = NXTrinkets.ORIGIN_FRAGMENTS.get(FragmentTier.COMMON).get();
        // Dungeon, end city and fortress chests gain the belt, the charm and a fragment in that
        // order, while the weaponsmith chest gains no charm.
        assertEquals(List.of(belt, charm, fragment), items(loadLootTable("minecraft:chests/simple_dungeon")));
        assertEquals(List.of(belt, charm, fragment), items(loadLootTable("minecraft:chests/end_city_treasure")));
        assertEquals(List.of(belt, charm, fragment), items(loadLootTable("minecraft:chests/nether_bridge")));
        assertEquals(List.of(belt, fragment), items(loadLootTable("minecraft:chests/village/village_weaponsmith")));

        // The igloo chest gains only the fragment pool, and the rolled stack carries a roll.
        ItemStack rolled = loadLootTable("minecraft:chests/igloo_chest").m_287195_(LUCKY).get(0);
        assertTrue(OriginFragmentItem.hasRoll(rolled));
    }

    @Test
    void chestTablesMatchByPrefixOrExactly() {
        // Entity tables don't match chests/, so they gain nothing.
        assertEquals(List.of(), items(loadLootTable("minecraft:entities/zombie")));
        // Entries are trimmed; chests/village/ matches as a prefix, while chests/igloo_chest
        // matches only itself and not igloo_chest_2.
        CoreConfig.CHEST_TABLES.set(List.of(" chests/igloo_chest ", "chests/village/"));
        assertNotNull(loadLootTable("minecraft:chests/igloo_chest").getPool("nx_trinkets_origin_fragment_common"));
        assertNotNull(loadLootTable("minecraft:chests/village/village_temple").getPool("nx_trinkets_origin_fragment_common"));
        assertEquals(List.of(), items(loadLootTable("minecraft:chests/igloo_chest_2")));
        // An empty list adds the fragment pool nowhere.
        CoreConfig.CHEST_TABLES.set(List.of());
        assertEquals(List.of(), items(loadLootTable("minecraft:chests/igloo_chest")));
    }

    @Test
    void fragmentTierFromConfigWithCommonForAnUnknownOne() {
        CoreConfig.CHEST_FRAGMENT_TIER.set("rare");
        assertEquals(List.of(NXTrinkets.ORIGIN_FRAGMENTS.get(FragmentTier.RARE).get()), items(loadLootTable("minecraft:chests/igloo_chest")));
        // An unknown tier name falls back to common.
        CoreConfig.CHEST_FRAGMENT_TIER.set("mythic");
        assertEquals(List.of(NXTrinkets.ORIGIN_FRAGMENTS.get(FragmentTier.COMMON).get()), items(loadLootTable("minecraft:chests/igloo_chest")));
    }

    @Test
    void aTableLoadedTwiceGetsEachPoolOnce() {
        LootTable table = loadLootTable("minecraft:chests/simple_dungeon");
        // Posting the load event again for the same table must not add a second copy of any pool:
        // three items, not six.
        MinecraftForge.EVENT_BUS.post(new LootTableLoadEvent(new ResourceLocation("minecraft:chests/simple_dungeon"), table));
        assertEquals(3, items(table).size());
    }
}
