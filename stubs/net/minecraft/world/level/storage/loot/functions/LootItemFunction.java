// Stand-in of Minecraft 1.20.1 for this build and its example host: not the real game.
package net.minecraft.world.level.storage.loot.functions;

import java.util.function.BiFunction;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;

public interface LootItemFunction extends BiFunction<ItemStack, LootContext, ItemStack> {
    LootItemFunctionType m_7162_();

    @FunctionalInterface
    interface Builder {
        LootItemFunction m_7453_();
    }
}
