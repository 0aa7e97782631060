// Stand-in for Minecraft 1.20.1's BuiltInRegistries, holding the biome registry too (Mojang name, SRG members).
package net.minecraft.core.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {
    private static final Map<ResourceKey<?>, Registry<?>> REGISTRIES = new LinkedHashMap<>();
    public static final Registry<Block> f_256975_ = create(Registries.f_256747_);
    public static final Registry<Item> f_257033_ = create(Registries.f_256913_);
    public static final Registry<EntityType<?>> f_256780_ = create(Registries.f_256939_);
    public static final Registry<CreativeModeTab> f_279662_ = create(Registries.f_279569_);
    /**
     * Biomes are data-driven in Minecraft and sit in no built-in registry; here they are built in,
     * with plains as the only entry, registered in the static block below.
     */
    public static final Registry<Biome> BIOME = create(Registries.f_256952_);
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = create(Registries.PARTICLE_TYPE);
    public static final ResourceKey<Biome> PLAINS = ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation("plains"));

    static {
        Registry.m_122965_(BIOME, PLAINS.m_135782_(), new Biome());
    }

    private BuiltInRegistries() {
    }

    private static <T> Registry<T> create(ResourceKey<Registry<T>> key) {
        Registry<T> registry = new Registry<>(key);
        REGISTRIES.put(key, registry);
        return registry;
    }

    @SuppressWarnings("unchecked")
    public static <T> Optional<Registry<T>> find(ResourceKey<? extends Registry<T>> key) {
        return Optional.ofNullable((Registry<T>) REGISTRIES.get(key));
    }

    public static <T> Registry<T> byKey(ResourceKey<? extends Registry<T>> key) {
        return BuiltInRegistries.<T>find(key).orElseThrow(() -> new IllegalArgumentException("unknown registry " + key.m_135782_()));
    }
}
