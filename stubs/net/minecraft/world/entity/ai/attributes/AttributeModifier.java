// Stand-in of Minecraft 1.20.1 for this build and its example host: not the real game.
package net.minecraft.world.entity.ai.attributes;

public class AttributeModifier {
    public enum Operation {
        /**
         * The game's MULTIPLY_BASE sits between these two, so ordinals differ.
         */
        ADDITION, MULTIPLY_TOTAL
    }
}
