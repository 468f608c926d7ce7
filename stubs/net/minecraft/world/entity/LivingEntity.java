// Stand-in of Minecraft 1.20.1 for this build and its example host: not the real game.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final RandomSource random = RandomSource.m_216327_();

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    /** Host side: gives the entity an attribute with this base value (the game's AttributeSupplier does it). */
    public LivingEntity withAttribute(Attribute attribute, double base) {
        AttributeInstance instance = new AttributeInstance();
        instance.m_22100_(base);
        attributes.put(attribute, instance);
        return this;
    }

    public float m_21233_() {
        AttributeInstance health = m_21051_(Attributes.f_22276_);
        // A missing max health gives 0 here; the game throws instead.
        return health == null ? 0f : (float) health.m_22135_();
    }

    @Nullable
    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.get(attribute);
    }

    public RandomSource m_217043_() {
        return random;
    }
}
