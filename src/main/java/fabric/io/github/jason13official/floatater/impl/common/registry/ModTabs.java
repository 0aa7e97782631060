/*
 * Builds a single item group through the platform's tabBuilder and passes it to the consumer under
 * the floatater identifier. The icon and entry lambdas read ModItems fields when they run, not
 * when register is called. Entries are listed in a fixed order: FLOATATO, STICKY_WAND, FLOATATER,
 * DEBUG_FLOATATER.
 */
package fabric.io.github.jason13official.floatater.impl.common.registry;

import fabric.io.github.jason13official.floatater.Floatater;
import fabric.io.github.jason13official.floatater.platform.Services;

import java.util.function.BiConsumer;

import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;

public class ModTabs {

    public static class_1761 FLOATATER;

    public static void register(BiConsumer<class_1761, class_2960> consumer) {
        FLOATATER = Services.PLATFORM.tabBuilder().method_47320(() -> new class_1799(ModItems.FLOATATER))
                .method_47321(class_2561.method_43471("itemGroup.floatater"))
                .method_47317((itemDisplayParameters, output) -> {
                    output.method_45421(ModItems.FLOATATO);
                    output.method_45421(ModItems.STICKY_WAND);
                    output.method_45421(ModItems.FLOATATER);
                    output.method_45421(ModItems.DEBUG_FLOATATER);
                }).method_47324();
        consumer.accept(FLOATATER, Floatater.identifier("floatater"));
    }
}
