/*
 * Builds the three block instances into static fields and hands each to the consumer with its
 * identifier. The fields stay null until register runs, so ModItems.register, which reads them,
 * must come after it. FLOATATO is a plain class_2248 whose method_9632 argument is 0.3. FLOATATER
 * and DEBUG_FLOATATER use identical settings, 0.5 plus method_29292, and differ only in block
 * class.
 */
package fabric.io.github.jason13official.floatater.impl.common.registry;

import fabric.io.github.jason13official.floatater.Floatater;
import fabric.io.github.jason13official.floatater.impl.common.block.DebugFloataterBlock;
import fabric.io.github.jason13official.floatater.impl.common.block.FloataterBlock;

import java.util.function.BiConsumer;

import net.minecraft.class_2248;
import net.minecraft.class_2498;
import net.minecraft.class_2766;
import net.minecraft.class_2960;
import net.minecraft.class_3620;
import net.minecraft.class_4970;

public class ModBlocks {

    public static class_2248 FLOATATO;
    public static class_2248 FLOATATER;
    public static class_2248 DEBUG_FLOATATER;

    public static void register(BiConsumer<class_2248, class_2960> consumer) {
        FLOATATO = new class_2248(class_4970.class_2251.method_9637().method_31710(class_3620.field_16025).method_51368(class_2766.field_12653).method_9626(class_2498.field_11543).method_9632(0.3F));
        FLOATATER = new FloataterBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_16025).method_9632(0.5F).method_29292());
        DEBUG_FLOATATER = new DebugFloataterBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_16025).method_9632(0.5F).method_29292());
        consumer.accept(FLOATATO, Floatater.identifier("floatato"));
        consumer.accept(FLOATATER, Floatater.identifier("floatater"));
        consumer.accept(DEBUG_FLOATATER, Floatater.identifier("debug_floatater"));
    }
}
