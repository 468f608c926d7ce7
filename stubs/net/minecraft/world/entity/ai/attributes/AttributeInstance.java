// Stand-in of Minecraft 1.20.1 for this build and its example host: not the real game.
package net.minecraft.world.entity.ai.attributes;

/** Stand-in: holds the base value; no modifiers are applied here. */
public class AttributeInstance {
    private double baseValue;

    public void m_22100_(double baseValue) {
        this.baseValue = baseValue;
    }

    public double m_22135_() {
        return baseValue;
    }
}
