// Stand-in for Minecraft 1.20.1's BlockTags (Mojang name, SRG members).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

/**
 * Holds only two block tag keys, buttons and pressure_plates, both in the block registry.
 */
public final class BlockTags {
    public static final TagKey<Block> f_13093_ = new TagKey<>(Registries.f_256747_, new ResourceLocation("buttons"));
    public static final TagKey<Block> f_13099_ = new TagKey<>(Registries.f_256747_, new ResourceLocation("pressure_plates"));

    private BlockTags() {
    }
}
