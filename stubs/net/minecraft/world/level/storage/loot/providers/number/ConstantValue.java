// Stand-in of Minecraft 1.20.1 for this build and its example host: not the real game.
package net.minecraft.world.level.storage.loot.providers.number;

import net.minecraft.world.level.storage.loot.LootContext;

public class ConstantValue implements NumberProvider {
    private final float value;

    private ConstantValue(float value) {
        this.value = value;
    }

    public static ConstantValue m_165692_(float value) {
        return new ConstantValue(value);
    }

    @Override
    public int m_142683_(LootContext context) {
        return Math.round(value);
    }
}
