// Stand-in of Minecraft 1.20.1 for this build and its example host: not the real game.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

/** Stand-in: 36 slots; a stack added goes whole into the first empty slot. */
public class Inventory {
    private final ItemStack[] items = new ItemStack[36];

    public Inventory() {
        Arrays.fill(items, ItemStack.f_41583_);
    }

    public boolean m_36054_(ItemStack stack) {
        for (int i = 0; i < items.length; i++) {
            if (items[i].m_41619_()) {
                items[i] = stack;
                return true;
            }
        }
        return false;
    }

    public ItemStack m_8020_(int slot) {
        return items[slot];
    }

    public int m_6643_() {
        // The game also counts armor and offhand slots: 41 in all.
        return items.length;
    }
}
