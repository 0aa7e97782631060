// Stand-in for Minecraft 1.20.1's ColorResolver (Mojang name, SRG members).
package net.minecraft.world.level;

import net.minecraft.world.level.biome.Biome;

@FunctionalInterface
public interface ColorResolver {
    int m_130045_(Biome biome, double x, double z);
}
