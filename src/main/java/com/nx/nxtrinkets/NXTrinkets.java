/*
 * Declares the mod's registrations and wires them at construction: two static deferred registers
 * queue two trinket items, one fragment item per FragmentTier and the roll_fragment loot function
 * type. The constructor attaches both registers and this instance to the mod bus, registers the
 * common config and, on the client dist, the config screen. Loading or reloading that config
 * reaches onConfig, which resets CoreStat's parsed overrides.
 */
package com.nx.nxtrinkets;

import com.nx.nxtrinkets.client.NxConfigScreen;
import com.nx.nxtrinkets.core.CoreConfig;
import com.nx.nxtrinkets.core.CoreStat;
import com.nx.nxtrinkets.core.FragmentTier;
import com.nx.nxtrinkets.item.OriginFragmentItem;
import com.nx.nxtrinkets.loot.RollFragmentFunction;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.storage.loot.functions.LootItemFunctionType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** 模组主类：注册物品、战利品函数与配置，客户端再挂上配置界面。 */
@Mod(NXTrinkets.MODID)
public class NXTrinkets {
    public static final String MODID = "nx_trinkets";

    /**
     * Registers only queue suppliers; the objects are created when the mod bus posts RegisterEvent
     * after the registers are attached.
     */
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MODID);
    private static final DeferredRegister<LootItemFunctionType> LOOT_FUNCTIONS =
            DeferredRegister.create(Registries.f_257015_, MODID);

    public static final RegistryObject<Item> SPEED_BELT =
            ITEMS.register("speed_belt", () -> new Item(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> WARRIOR_CHARM =
            ITEMS.register("warrior_charm", () -> new Item(new Item.Properties().m_41487_(1)));
    /** 起源碎片：每档一个（origin_fragment_common / rare / legendary）。 */
    public static final Map<FragmentTier, RegistryObject<OriginFragmentItem>> ORIGIN_FRAGMENTS =
            new EnumMap<>(FragmentTier.class);

    static {
        // Must stay below the map's declaration: static initializers run in text order, and the
        // map would still be null above it. Each supplier captures its own tier.
        for (FragmentTier tier : FragmentTier.values()) {
            ORIGIN_FRAGMENTS.put(tier, ITEMS.register("origin_fragment_" + tier.id(),
                    () -> new OriginFragmentItem(tier, new Item.Properties())));
        }
    }

    /**
     * The type wraps RollFragmentFunction.Serializer, so a loot table entry naming
     * nx_trinkets:roll_fragment is built through it.
     */
    public static final RegistryObject<LootItemFunctionType> ROLL_FRAGMENT = LOOT_FUNCTIONS.register("roll_fragment",
            () -> new LootItemFunctionType(new RollFragmentFunction.Serializer()));

    public NXTrinkets() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // Attaching has to happen during construction, before the mod bus posts RegisterEvent, or
        // the queued entries are not registered.
        ITEMS.register(modBus);
        LOOT_FUNCTIONS.register(modBus);
        // Subscribes this instance's @SubscribeEvent methods, so onConfig hears the mod bus.
        modBus.register(this);
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, CoreConfig.SPEC, "nx_trinkets-core.toml");
        // On other dists the config still registers but no screen factory is set.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            NxConfigScreen.registerConfigScreen();
        }
    }

    /** 配置载入 / 重载：清掉碎片数值表的解析缓存。 */
    @SubscribeEvent
    public void onConfig(ModConfigEvent event) {
        // Runs for every ModConfigEvent subtype, Loading and Reloading alike, without checking
        // which config fired.
        CoreStat.reloadConfigOverrides();
    }
}
