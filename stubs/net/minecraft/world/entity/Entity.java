// Stand-in of Minecraft 1.20.1 for this build and its example host: not the real game.
package net.minecraft.world.entity;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Entity {
    private final EntityType<?> type;
    private final Level level;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public Level m_9236_() {
        return level;
    }

    public EntityType<?> m_6095_() {
        return type;
    }

    /** Drops the stack here: an item entity in the level. */
    public ItemEntity m_19983_(ItemStack stack) {
        // The game returns null for empty stacks or client levels.
        ItemEntity item = new ItemEntity(level, stack);
        level.m_7967_(item);
        return item;
    }
}
