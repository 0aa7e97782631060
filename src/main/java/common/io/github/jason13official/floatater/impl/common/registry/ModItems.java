/*
 * Creates the mod's four items and passes each with its identifier to a registration consumer.
 * Three of them wrap blocks read from ModBlocks fields at construction, so ModBlocks.register has
 * to run before this method.
 */
package common.io.github.jason13official.floatater.impl.common.registry;

import common.io.github.jason13official.floatater.Floatater;
import common.io.github.jason13official.floatater.impl.common.item.FloatatoItem;
import common.io.github.jason13official.floatater.impl.common.item.StickyWandItem;

import java.util.function.BiConsumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;

public class ModItems {

    public static Item FLOATATO, FLOATATER, DEBUG_FLOATATER, STICKY_WAND;

    public static void register(BiConsumer<Item, ResourceLocation> consumer) {
        // Register Items
        FLOATATO = new FloatatoItem(ModBlocks.FLOATATO, new Item.Properties());
        consumer.accept(FLOATATO, Floatater.identifier("floatato"));

        FLOATATER = new BlockItem(ModBlocks.FLOATATER, new Item.Properties());
        consumer.accept(FLOATATER, Floatater.identifier("floatater"));

        DEBUG_FLOATATER = new BlockItem(ModBlocks.DEBUG_FLOATATER, new Item.Properties());
        consumer.accept(DEBUG_FLOATATER, Floatater.identifier("debug_floatater"));

        // The sticky wand wraps no block and sets m_41487_(1) on its properties.
        STICKY_WAND = new StickyWandItem(new Item.Properties().m_41487_(1));
        consumer.accept(STICKY_WAND, Floatater.identifier("sticky_wand"));
    }

}
