/*
 * Kills mobs in example levels and checks which origin fragment, if any, the kill drops. Tier
 * comes first from a fixed list of ids, then from health and attack thresholds, and otherwise a
 * hostile kill gives a common fragment; config gates on killer, side, mob category, id lists,
 * dimension and chance can each stop the drop. defaults resets every gate before each test, with
 * both chances at 1 and every list empty.
 */
package com.nx.nxtrinkets.loot;

import static com.nx.nxtrinkets.example.ExampleHost.kill;
import static com.nx.nxtrinkets.example.ExampleHost.level;
import static com.nx.nxtrinkets.example.ExampleHost.mob;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nx.nxtrinkets.NXTrinkets;
import com.nx.nxtrinkets.core.CoreConfig;
import com.nx.nxtrinkets.core.FragmentTier;
import com.nx.nxtrinkets.example.ExampleHost;
import com.nx.nxtrinkets.item.OriginFragmentItem;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FragmentDropsTest {
    private final Level overworld = level(false, "minecraft:overworld");
    private final ServerPlayer player = new ServerPlayer(overworld);

    @BeforeAll
    static void boot() throws Exception {
        ExampleHost.boot();
    }

    @BeforeEach
    void defaults() {
        CoreConfig.COMMON_DROP_CHANCE.set(1.0);
        CoreConfig.THRESHOLD_DROP_CHANCE.set(1.0);
        CoreConfig.REQUIRE_PLAYER_KILL.set(true);
        CoreConfig.REQUIRE_HOSTILE_FOR_COMMON.set(true);
        CoreConfig.DROP_BLACKLIST.set(List.of());
        CoreConfig.DROP_WHITELIST.set(List.of());
        CoreConfig.ALLOWED_DIMENSIONS.set(List.of());
    }

    /** What the mob drops when this killer kills it. */
    private static List<ItemStack> drops(LivingEntity mob, Entity killer) {
        kill(mob, killer);
        // Every entity in the level after the kill is read as a dropped item; clearing the list
        // lets the next kill in the same level count only its own drops.
        List<ItemStack> drops = mob.m_9236_().entities().stream().map(e -> ((ItemEntity) e).m_32055_()).toList();
        mob.m_9236_().entities().clear();
        return drops;
    }

    private static LivingEntity zombie(Level level) {
        // 20 health and 3 attack stay under both thresholds, so a zombie gives a common fragment.
        return mob(level, "minecraft:zombie", MobCategory.MONSTER, 20, 3);
    }

    private LivingEntity monster(String id, double health, double attack) {
        return mob(overworld, id, MobCategory.MONSTER, health, attack);
    }

    private static void assertFragment(FragmentTier tier, List<ItemStack> drops) {
        // Exactly one fragment of the tier must drop, and it must already carry a roll.
        assertEquals(1, drops.size());
        assertEquals(NXTrinkets.ORIGIN_FRAGMENTS.get(tier).get(), drops.get(0).m_41720_());
        assertTrue(OriginFragmentItem.hasRoll(drops.get(0)));
    }

    @Test
    void tierFollowsFixedListThenThresholds() {
        assertFragment(FragmentTier.COMMON, drops(zombie(overworld), player));
        // The warden is legendary by id despite 20 health; a ravager goes by stats, where 250
        // health or 30 attack gives rare and 750 health or 75 attack legendary, either stat alone
        // being enough.
        assertFragment(FragmentTier.LEGENDARY, drops(monster("minecraft:warden", 20, 0), player));
        assertFragment(FragmentTier.RARE, drops(monster("minecraft:ravager", 250, 0), player));
        assertFragment(FragmentTier.RARE, drops(monster("minecraft:ravager", 1, 30), player));
        assertFragment(FragmentTier.LEGENDARY, drops(monster("minecraft:ravager", 750, 0), player));
        assertFragment(FragmentTier.LEGENDARY, drops(monster("minecraft:ravager", 1, 75), player));
    }

    @Test
    void noDropOnTheClientOrForAPlayerVictim() {
        // A client-side level gives nothing, and neither does a player victim.
        assertEquals(List.of(), drops(zombie(level(true, "minecraft:overworld")), player));
        assertEquals(List.of(), drops(new ServerPlayer(overworld), player));
    }

    @Test
    void requirePlayerKill() {
        // A mob killer does not count as a player kill; with the gate off even a null killer gives
        // a drop.
        assertEquals(List.of(), drops(zombie(overworld), zombie(overworld)));
        CoreConfig.REQUIRE_PLAYER_KILL.set(false);
        assertFragment(FragmentTier.COMMON, drops(zombie(overworld), null));
    }

    @Test
    void blacklistWinsAndWhitelistLimitsUnlessBlank() {
        // Blacklist entries are trimmed and beat the warden's fixed tier; a whitelist of only
        // blank entries acts as empty, while a real entry shuts out every other id.
        CoreConfig.DROP_BLACKLIST.set(List.of(" minecraft:warden "));
        assertEquals(List.of(), drops(monster("minecraft:warden", 20, 0), player));
        CoreConfig.DROP_WHITELIST.set(List.of("", "  "));
        assertFragment(FragmentTier.COMMON, drops(zombie(overworld), player));
        CoreConfig.DROP_WHITELIST.set(List.of("minecraft:skeleton"));
        assertEquals(List.of(), drops(zombie(overworld), player));
    }

    @Test
    void allowedDimensions() {
        // A non-empty dimension list allows drops only in the listed dimensions.
        CoreConfig.ALLOWED_DIMENSIONS.set(List.of("minecraft:the_nether"));
        assertEquals(List.of(), drops(zombie(overworld), player));
        assertFragment(FragmentTier.COMMON, drops(zombie(level(false, "minecraft:the_nether")), player));
    }

    @Test
    void commonOnlyFromHostilesUnlessConfiguredOtherwise() {
        // A cow is a CREATURE, not a MONSTER, so it gives a common fragment only once the
        // hostility gate is off.
        assertEquals(List.of(), drops(mob(overworld, "minecraft:cow", MobCategory.CREATURE, 10, 0), player));
        CoreConfig.REQUIRE_HOSTILE_FOR_COMMON.set(false);
        assertFragment(FragmentTier.COMMON, drops(mob(overworld, "minecraft:cow", MobCategory.CREATURE, 10, 0), player));
    }

    @Test
    void chanceZeroNeverDrops() {
        // Zero chance stops both the common path and the threshold path.
        CoreConfig.COMMON_DROP_CHANCE.set(0.0);
        CoreConfig.THRESHOLD_DROP_CHANCE.set(0.0);
        assertEquals(List.of(), drops(zombie(overworld), player));
        assertEquals(List.of(), drops(monster("minecraft:ravager", 250, 0), player));
    }
}
