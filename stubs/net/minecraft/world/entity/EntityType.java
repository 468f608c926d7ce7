// Stand-in of Minecraft 1.20.1 for this build and its example host: not the real game.
package net.minecraft.world.entity;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;

public class EntityType<T extends Entity> {
    public static final EntityType<ItemEntity> f_20461_ = new EntityType<>(MobCategory.MISC);
    public static final EntityType<Player> f_20532_ = new EntityType<>(MobCategory.MISC);

    private final MobCategory category;

    /** Host side: a type of this category (the game builds its types with EntityType.Builder). */
    public EntityType(MobCategory category) {
        this.category = category;
    }

    public MobCategory m_20674_() {
        return category;
    }
}
