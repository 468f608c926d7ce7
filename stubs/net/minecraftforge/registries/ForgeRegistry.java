// Stand-in of Forge 47 for this build and its example host: not the real loader.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private static final Map<ResourceLocation, ForgeRegistry<?>> BY_KEY = new HashMap<>();

    private final Map<ResourceLocation, V> values = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> keys = new IdentityHashMap<>();

    /** The registry of this key (Forge's RegistryManager.ACTIVE.getRegistry). */
    @SuppressWarnings("unchecked")
    public static <V> ForgeRegistry<V> of(ResourceKey<? extends Registry<V>> key) {
        // Any key yields a registry here, created empty on first use, while Forge's lookup gives
        // null for a key that has no registry.
        return (ForgeRegistry<V>) BY_KEY.computeIfAbsent(key.m_135782_(), k -> new ForgeRegistry<>());
    }

    @Override
    public void register(ResourceLocation key, V value) {
        if (values.containsKey(key)) throw new IllegalStateException("Duplicate registration " + key);
        values.put(key, value);
        keys.put(value, key);
    }

    @Nullable
    @Override
    public ResourceLocation getKey(V value) {
        return keys.get(value);
    }

    @Nullable
    @Override
    public V getValue(ResourceLocation key) {
        return values.get(key);
    }
}
