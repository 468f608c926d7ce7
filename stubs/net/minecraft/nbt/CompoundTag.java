// Stand-in of Minecraft 1.20.1 for this build and its example host: not the real game.
package net.minecraft.nbt;

import java.util.Map;
import java.util.TreeMap;

public class CompoundTag {
    private final Map<String, Object> tags = new TreeMap<>();

    public boolean m_128441_(String key) {
        return tags.containsKey(key);
    }

    public double m_128459_(String key) {
        return tags.get(key) instanceof Number n ? n.doubleValue() : 0.0;
    }

    public void m_128347_(String key, double value) {
        tags.put(key, value);
    }

    public float m_128457_(String key) {
        return tags.get(key) instanceof Number n ? n.floatValue() : 0f;
    }

    public void m_128350_(String key, float value) {
        tags.put(key, value);
    }

    public String m_128461_(String key) {
        return tags.get(key) instanceof String s ? s : "";
    }

    public void m_128359_(String key, String value) {
        tags.put(key, value);
    }

    @Override
    public String toString() {
        // Prints as a Java map with sorted keys, not in the SNBT form of the real tag.
        return tags.toString();
    }
}
