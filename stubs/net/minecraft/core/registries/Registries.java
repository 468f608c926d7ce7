// Stand-in of Minecraft 1.20.1 for this build and its example host: not the real game.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.functions.LootItemFunctionType;

public final class Registries {
    public static final ResourceKey<Registry<Level>> f_256858_ = ResourceKey.m_135788_(new ResourceLocation("dimension"));
    public static final ResourceKey<Registry<LootItemFunctionType>> f_257015_ = ResourceKey.m_135788_(new ResourceLocation("loot_function_type"));

    private Registries() {
    }
}
