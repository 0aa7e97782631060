// Stand-in for Minecraft 1.20.1's Holder (Mojang name, SRG members).
package net.minecraft.core;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/**
 * Pairs a value with its key, but this stub's Reference returns its value even when unbound, where
 * Minecraft throws for an unbound reference.
 */
public interface Holder<T> {
    T m_203334_();

    Optional<ResourceKey<T>> m_203543_();

    final class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;
        final Set<TagKey<T>> tags = new HashSet<>();

        Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        public ResourceKey<T> key() {
            return key;
        }

        @Override
        public T m_203334_() {
            return value;
        }

        @Override
        public Optional<ResourceKey<T>> m_203543_() {
            return Optional.of(key);
        }
    }
}
