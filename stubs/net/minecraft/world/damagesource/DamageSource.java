// Stand-in of Minecraft 1.20.1 for this build and its example host: not the real game.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

public class DamageSource {
    @Nullable
    private final Entity attacker;

    /** Host side: damage credited to this attacker (null: none). */
    public DamageSource(@Nullable Entity attacker) {
        this.attacker = attacker;
    }

    @Nullable
    public Entity m_7639_() {
        return attacker;
    }
}
