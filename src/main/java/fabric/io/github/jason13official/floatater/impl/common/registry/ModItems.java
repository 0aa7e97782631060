/*
 * Creates one block item per ModBlocks block plus a StickyWandItem, passing each to the consumer
 * with an identifier matching its block's. It reads ModBlocks fields, so ModBlocks.register must
 * run first or the items wrap null blocks. Only FLOATATO gets the FloatatoItem behaviour; the
 * other two block items are plain class_1747.
 */
package fabric.io.github.jason13official.floatater.impl.common.registry;

import fabric.io.github.jason13official.floatater.Floatater;
import fabric.io.github.jason13official.floatater.impl.common.item.FloatatoItem;
import fabric.io.github.jason13official.floatater.impl.common.item.StickyWandItem;

import java.util.function.BiConsumer;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2960;

public class ModItems {

    public static class_1792 FLOATATO;
    public static class_1792 FLOATATER;
    public static class_1792 DEBUG_FLOATATER;
    public static class_1792 STICKY_WAND;

    public static void register(BiConsumer<class_1792, class_2960> consumer) {
        FLOATATO = new FloatatoItem(ModBlocks.FLOATATO, new class_1792.class_1793());
        consumer.accept(FLOATATO, Floatater.identifier("floatato"));

        FLOATATER = new class_1747(ModBlocks.FLOATATER, new class_1792.class_1793());
        consumer.accept(FLOATATER, Floatater.identifier("floatater"));

        DEBUG_FLOATATER = new class_1747(ModBlocks.DEBUG_FLOATATER, new class_1792.class_1793());
        consumer.accept(DEBUG_FLOATATER, Floatater.identifier("debug_floatater"));

        // method_7889(1) is applied only to the wand's settings.
        STICKY_WAND = new StickyWandItem(new class_1792.class_1793().method_7889(1));
        consumer.accept(STICKY_WAND, Floatater.identifier("sticky_wand"));
    }
}
