// Stand-in for Minecraft 1.20.1's ParticleOptions (Mojang name, SRG members).
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
