// Stand-in for Minecraft 1.20.1's RegistryAccess over the built-in registries (Mojang name, SRG members).
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

/**
 * Unknown keys throw IllegalArgumentException here, whereas Minecraft's registryOrThrow throws
 * IllegalStateException.
 */
public final class RegistryAccess {
    public static final RegistryAccess BUILT_IN = new RegistryAccess();

    private RegistryAccess() {
    }

    public <E> Optional<Registry<E>> m_6632_(ResourceKey<? extends Registry<E>> key) {
        return BuiltInRegistries.find(key);
    }

    public <E> Registry<E> m_175515_(ResourceKey<? extends Registry<E>> key) {
        return BuiltInRegistries.byKey(key);
    }

    public <E> HolderGetter<E> m_255025_(ResourceKey<? extends Registry<E>> key) {
        return BuiltInRegistries.byKey(key);
    }
}
