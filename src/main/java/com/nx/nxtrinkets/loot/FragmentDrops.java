/*
 * Handles each living death and drops at most one origin fragment, choosing its tier from config
 * lists and the mob's stats. Filters run in order: the level flag, players, the optional
 * player-kill rule, registry key, blacklist, whitelist and allowed dimensions. The fixed legendary
 * list then drops a legendary fragment with no chance roll. Otherwise, health or attack thresholds
 * pick legendary before rare using the threshold chance. Every remaining mob falls to the common
 * tier, which can be limited to the MONSTER category.
 */
package com.nx.nxtrinkets.loot;

import com.nx.nxtrinkets.NXTrinkets;
import com.nx.nxtrinkets.core.CoreConfig;
import com.nx.nxtrinkets.core.FragmentTier;
import com.nx.nxtrinkets.item.OriginFragmentItem;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 起源碎片的“击杀掉落”逻辑。碎片档位按怪物强度决定。
 *
 * @see CoreConfig 各项参数
 */
@Mod.EventBusSubscriber(modid = NXTrinkets.MODID)
public final class FragmentDrops {
    private FragmentDrops() {
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().f_46443_) {
            return;
        }
        // 玩家死亡不掉碎片
        if (entity instanceof Player) {
            return;
        }

        // When the config requires a player kill, the entity returned by the source's m_7639_ must
        // be a Player.
        if (CoreConfig.REQUIRE_PLAYER_KILL.get()
                && !(event.getSource().m_7639_() instanceof Player)) {
            return;
        }

        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        // An entity type with no registry key never drops a fragment.
        if (key == null) {
            return;
        }
        // The blacklist is checked before the whitelist, so an id in both lists never drops.
        String id = key.toString();

        // 黑名单
        if (containsId(CoreConfig.DROP_BLACKLIST.get(), id)) {
            return;
        }
        // 白名单（非空时仅白名单内掉落）
        List<? extends String> whitelist = CoreConfig.DROP_WHITELIST.get();
        // A whitelist that holds only null or blank lines counts as empty and lets every id
        // through.
        if (hasAnyEntry(whitelist) && !containsId(whitelist, id)) {
            return;
        }
        // 允许维度
        List<? extends String> dims = CoreConfig.ALLOWED_DIMENSIONS.get();
        if (hasAnyEntry(dims)) {
            // The dimension is compared as the full string form of its location.
            String dim = entity.m_9236_().m_46472_().m_135782_().toString();
            if (!containsId(dims, dim)) {
                return;
            }
        }

        // 固定传说怪：必掉传说碎片
        if (containsId(CoreConfig.FIXED_LEGENDARY_MOBS.get(), id)) {
            // Mobs on this list skip both the stat thresholds and the drop chance.
            dropFragment(entity, FragmentTier.LEGENDARY);
            return;
        }

        double maxHealth = entity.m_21233_();
        double attackDamage = 0.0;
        // The attack attribute can be missing, and then attack counts as 0. In that case only
        // health can qualify the mob.
        AttributeInstance atk = entity.m_21051_(Attributes.f_22281_);
        if (atk != null) {
            attackDamage = atk.m_22135_();
        }

        // Either stat alone is enough. A mob with 0 attack still qualifies as legendary if its
        // health reaches the health threshold.
        boolean legendaryByStats = maxHealth >= CoreConfig.LEGENDARY_HP_THRESHOLD.get()
                || attackDamage >= CoreConfig.LEGENDARY_ATK_THRESHOLD.get();
        boolean rareByStats = maxHealth >= CoreConfig.RARE_HP_THRESHOLD.get()
                || attackDamage >= CoreConfig.RARE_ATK_THRESHOLD.get();

        // 按属性阈值：传说优先于稀有
        if (legendaryByStats) {
            if (rollChance(entity, CoreConfig.THRESHOLD_DROP_CHANCE.get())) {
                dropFragment(entity, FragmentTier.LEGENDARY);
            }
            // This returns even when the chance fails, so a mob that qualifies for legendary never
            // falls back to rare or common.
            return;
        }
        if (rareByStats) {
            if (rollChance(entity, CoreConfig.THRESHOLD_DROP_CHANCE.get())) {
                dropFragment(entity, FragmentTier.RARE);
            }
            return;
        }

        // 普通档：可配置为仅敌对生物掉落
        if (CoreConfig.REQUIRE_HOSTILE_FOR_COMMON.get()
                && entity.m_6095_().m_20674_() != MobCategory.MONSTER) {
            return;
        }
        if (rollChance(entity, CoreConfig.COMMON_DROP_CHANCE.get())) {
            dropFragment(entity, FragmentTier.COMMON);
        }
    }

    /** ResourceLocation ID 是否在列表里（忽略首尾空白）。 */
    private static boolean containsId(List<? extends String> list, String id) {
        for (String line : list) {
            // Compares the trimmed line exactly and with case kept; null lines are skipped.
            if (line != null && line.trim().equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** 列表里有无配置了非空行。 */
    private static boolean hasAnyEntry(List<? extends String> list) {
        for (String line : list) {
            if (line != null && !line.trim().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** 概率判定：chance>=1 必掉；chance<=0 永不；中间按概率。 */
    private static boolean rollChance(LivingEntity entity, double chance) {
        // Values at 1 or 0 skip the random draw. A chance of 0.3 drops when the draw is below 0.3.
        if (chance >= 1.0) return true;
        if (chance <= 0.0) return false;
        return entity.m_217043_().m_188500_() < chance;
    }

    /** 在死者位置掉落 1 份该档的起源碎片。 */
    private static void dropFragment(LivingEntity entity, FragmentTier tier) {
        ItemStack stack = OriginFragmentItem.createStack(tier, entity.m_217043_());
        // An empty stack from createStack produces no drop.
        if (!stack.m_41619_()) {
            entity.m_19983_(stack);
        }
    }
}
