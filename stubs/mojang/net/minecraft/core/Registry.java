// Stand-in for Minecraft 1.20.1's Registry (Mojang name, SRG members).
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class Registry<T> implements HolderGetter<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /**
     * There is no frozen check here; the real registry refuses registration once it is frozen.
     */
    public static <V, T extends V> T m_122965_(Registry<V> registry, ResourceLocation name, T value) {
        if (registry.byLocation.containsKey(name) || registry.byValue.containsKey(value)) {
            throw new IllegalStateException("duplicate registration of " + name + " in " + registry.key.m_135782_());
        }
        Holder.Reference<V> holder = new Holder.Reference<>(ResourceKey.m_135785_(registry.key, name), value);
        registry.byLocation.put(name, holder);
        registry.byValue.put(value, holder);
        return value;
    }

    public Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key) {
        return Optional.ofNullable(byLocation.get(key.m_135782_()));
    }

    @Override
    public Optional<Holder.Reference<T>> get(ResourceKey<T> key) {
        return m_203636_(key);
    }

    public T get(ResourceLocation name) {
        Holder.Reference<T> holder = byLocation.get(name);
        return holder == null ? null : holder.m_203334_();
    }

    public ResourceLocation getKey(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder == null ? null : holder.key().m_135782_();
    }

    public void addToTag(TagKey<T> tag, T value) {
        Holder.Reference<T> holder = byValue.get(value);
        if (holder == null) {
            throw new IllegalStateException("unregistered entry in " + key.m_135782_() + ": " + value);
        }
        holder.tags.add(tag);
    }

    public boolean isInTag(TagKey<T> tag, T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder != null && holder.tags.contains(tag);
    }
}
