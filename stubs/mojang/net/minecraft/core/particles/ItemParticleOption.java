// Stand-in for Minecraft 1.20.1's ItemParticleOption (Mojang name, SRG members).
package net.minecraft.core.particles;

import net.minecraft.world.item.ItemStack;

public class ItemParticleOption implements ParticleOptions {
    private final ParticleType<ItemParticleOption> type;

    public ItemParticleOption(ParticleType<ItemParticleOption> type, ItemStack itemStack) {
        this.type = type;
    }

    @Override
    public ParticleType<?> getType() {
        return type;
    }
}
