// Stand-in of Minecraft 1.20.1 for this build and its example host: not the real game.
package net.minecraft.world.entity.ai.attributes;

/**
 * Unlike the game's ranged attributes, these carry no default value or bounds here.
 */
public final class Attributes {
    public static final Attribute f_22276_ = new Attribute("attribute.name.generic.max_health");
    public static final Attribute f_22278_ = new Attribute("attribute.name.generic.knockback_resistance");
    public static final Attribute f_22281_ = new Attribute("attribute.name.generic.attack_damage");
    public static final Attribute f_22283_ = new Attribute("attribute.name.generic.attack_speed");
    public static final Attribute f_22284_ = new Attribute("attribute.name.generic.armor");
    public static final Attribute f_22286_ = new Attribute("attribute.name.generic.luck");

    private Attributes() {
    }
}
