/*
 * Boots the mod once per class through ExampleHost.boot and checks what boot leaves behind: the
 * config, items, loot function type and config screen, then that a config reload makes CoreStat
 * reread its overrides. Both tests share that global state, and the second leaves its override in
 * VANILLA_COMMON.
 */
package com.nx.nxtrinkets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.nx.nxtrinkets.client.NxConfigScreen;
import com.nx.nxtrinkets.core.CoreConfig;
import com.nx.nxtrinkets.core.CoreStat;
import com.nx.nxtrinkets.core.FragmentTier;
import com.nx.nxtrinkets.example.ExampleHost;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class NXTrinketsTest {
    @BeforeAll
    static void boot() throws Exception {
        ExampleHost.boot();
    }

    @Test
    void bootRegistersTheConfigTheItemsAndTheConfigScreen() {
        // The constructor registers one config, so index 0 is it.
        ModConfig config = ModLoadingContext.get().configs().get(0);
        assertEquals(ModConfig.Type.COMMON, config.getType());
        assertSame(CoreConfig.SPEC, config.getSpec());
        assertEquals("nx_trinkets-core.toml", config.getFileName());
        // Two trinkets plus one fragment per tier.
        for (String item : List.of("speed_belt", "warrior_charm", "origin_fragment_common", "origin_fragment_rare", "origin_fragment_legendary")) {
            assertNotNull(ForgeRegistries.ITEMS.getValue(new ResourceLocation(NXTrinkets.MODID, item)), item);
        }
        // Getting the same instance through the RegistryObject and the registry shows the deferred
        // register filled it.
        assertSame(NXTrinkets.ROLL_FRAGMENT.get(),
                ForgeRegistry.of(Registries.f_257015_).getValue(new ResourceLocation("nx_trinkets:roll_fragment")));
        // Passes only when boot ran on the client dist, the one on which NXTrinkets registers the
        // screen.
        assertInstanceOf(NxConfigScreen.class, ModLoadingContext.get().getCustomExtension(ConfigScreenHandler.ConfigScreenFactory.class)
                .orElseThrow().screenFunction().apply(new Minecraft(427, 240), null));
    }

    @Test
    void aConfigReloadClearsTheParsedTables() {
        assertEquals(new CoreStat.Def(10, 1, 12), CoreStat.HP_F.vanillaDef(FragmentTier.COMMON));
        // Fields follow the line's order: "hp_f 1 2 3" becomes Def(1, 2, 3) for COMMON.
        CoreConfig.VANILLA_COMMON.set(List.of("hp_f 1 2 3"));
        // Posting Reloading reaches NXTrinkets.onConfig, which drops the parsed table before the
        // next read.
        FMLJavaModLoadingContext.get().getModEventBus().post(new ModConfigEvent.Reloading(ModLoadingContext.get().configs().get(0)));
        assertEquals(new CoreStat.Def(1, 2, 3), CoreStat.HP_F.vanillaDef(FragmentTier.COMMON));
    }
}
