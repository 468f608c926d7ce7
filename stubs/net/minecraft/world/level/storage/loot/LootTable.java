// Stand-in of Minecraft 1.20.1 for this build and its example host: not the real game.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public class LootTable {
    private final List<LootPool> pools = new ArrayList<>();

    @Nullable
    public LootPool getPool(String name) {
        for (LootPool pool : pools) {
            if (name.equals(pool.getName())) return pool;
        }
        return null;
    }

    public void addPool(LootPool pool) {
        if (getPool(pool.getName()) != null) throw new RuntimeException("Attempted to add a duplicate pool to loot table: " + pool.getName());
        pools.add(pool);
    }

    /** Rolls every pool; empty stacks are left out. */
    public List<ItemStack> m_287195_(LootContext context) {
        List<ItemStack> items = new ArrayList<>();
        for (LootPool pool : pools) {
            pool.m_79053_(stack -> {
                if (!stack.m_41619_()) items.add(stack);
            }, context);
        }
        return items;
    }
}
