// Stand-in for Minecraft 1.20.1's SimpleParticleType (Mojang name, SRG members).
package net.minecraft.core.particles;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    @Override
    public ParticleType<?> getType() {
        return this;
    }
}
