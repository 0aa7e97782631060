/*
 * Creates the mod's four items and passes each to a registration callback with its identifier.
 * Three items wrap blocks read from ModBlocks, so ModBlocks.register must have run first, or those
 * items receive null blocks.
 */
package forge.io.github.jason13official.floatater.impl.common.registry;

import forge.io.github.jason13official.floatater.Floatater;
import forge.io.github.jason13official.floatater.impl.common.item.FloatatoItem;
import forge.io.github.jason13official.floatater.impl.common.item.StickyWandItem;

import java.util.function.BiConsumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;

public class ModItems {

    public static Item FLOATATO;
    public static Item FLOATATER;
    public static Item DEBUG_FLOATATER;
    public static Item STICKY_WAND;

    public static void register(BiConsumer<Item, ResourceLocation> consumer) {
        // Only FLOATATO uses FloatatoItem, which adds the mid-air placement when the trace hits
        // nothing; the other two block items are plain BlockItem.
        FLOATATO = new FloatatoItem(ModBlocks.FLOATATO, new Item.Properties());
        consumer.accept(FLOATATO, Floatater.identifier("floatato"));

        FLOATATER = new BlockItem(ModBlocks.FLOATATER, new Item.Properties());
        consumer.accept(FLOATATER, Floatater.identifier("floatater"));

        DEBUG_FLOATATER = new BlockItem(ModBlocks.DEBUG_FLOATATER, new Item.Properties());
        consumer.accept(DEBUG_FLOATATER, Floatater.identifier("debug_floatater"));

        // STICKY_WAND is the only item whose properties are changed, through m_41487_(1).
        STICKY_WAND = new StickyWandItem(new Item.Properties().m_41487_(1));
        consumer.accept(STICKY_WAND, Floatater.identifier("sticky_wand"));
    }

}
