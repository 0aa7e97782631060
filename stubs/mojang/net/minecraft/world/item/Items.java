// Stand-in for Minecraft 1.20.1's Items (Mojang name, SRG members).
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item f_42518_ = register("slime_ball", new Item(new Item.Properties()));

    static {
        // Only these nine blocks get a block item in this stub, while Minecraft registers a block
        // item for most of its blocks.
        for (Block block : new Block[]{Blocks.STONE, Blocks.DIRT, Blocks.OAK_PLANKS, Blocks.GLASS, Blocks.SLIME_BLOCK,
                Blocks.REDSTONE_BLOCK, Blocks.f_50164_, Blocks.STONE_BUTTON, Blocks.STONE_PRESSURE_PLATE}) {
            register(block.toString(), new BlockItem(block, new Item.Properties()));
        }
    }

    private static Item register(String id, Item item) {
        return Registry.m_122965_(BuiltInRegistries.f_257033_, new ResourceLocation(id), item);
    }
}
