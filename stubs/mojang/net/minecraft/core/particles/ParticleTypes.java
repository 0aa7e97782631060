// Stand-in for Minecraft 1.20.1's ParticleTypes (Mojang name, SRG members).
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Only cloud and item are registered here, unlike Minecraft's full set of particle types.
 */
public final class ParticleTypes {
    public static final SimpleParticleType f_123796_ = register("cloud", new SimpleParticleType());
    public static final ParticleType<ItemParticleOption> f_123752_ = register("item", new ParticleType<>());

    private ParticleTypes() {
    }

    private static <T extends ParticleType<?>> T register(String name, T type) {
        return Registry.m_122965_(BuiltInRegistries.PARTICLE_TYPE, new ResourceLocation(name), type);
    }
}
