// Stand-in of Minecraft 1.20.1 for this build and its example host: not the real game.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.ItemLike;

import org.jetbrains.annotations.Nullable;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null);

    @Nullable
    private final Item item;
    @Nullable
    private CompoundTag tag;

    public ItemStack(@Nullable ItemLike item) {
        this.item = item == null ? null : item.m_5456_();
    }

    public boolean m_41619_() {
        return item == null;
    }

    @Nullable
    public Item m_41720_() {
        return item;
    }

    public int m_41613_() {
        // The count is fixed at one for any non-empty stack here, while real stacks hold a count
        // that can be changed.
        return m_41619_() ? 0 : 1;
    }

    @Nullable
    public CompoundTag m_41783_() {
        return tag;
    }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }
}
