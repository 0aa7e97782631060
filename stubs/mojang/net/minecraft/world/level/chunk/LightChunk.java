// Stand-in for Minecraft 1.20.1's LightChunk (Mojang name, SRG members).
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.BlockGetter;

public interface LightChunk extends BlockGetter {
}
