/*
 * Builds one creative tab through the platform's tab builder and passes it to a registration
 * consumer. The icon supplier and the display lambda read ModItems fields only when they are
 * invoked, so those items need to exist before the lambdas run, not before this method runs.
 */
package common.io.github.jason13official.floatater.impl.common.registry;

import common.io.github.jason13official.floatater.Floatater;
import common.io.github.jason13official.floatater.platform.Services;

import java.util.function.BiConsumer;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

public class ModTabs {

    public static CreativeModeTab FLOATATER;

    public static void register(BiConsumer<CreativeModeTab, ResourceLocation> consumer) {
        FLOATATER = Services.PLATFORM.tabBuilder()
                .m_257737_(() -> new ItemStack(ModItems.FLOATATER))
                .m_257941_(Component.m_237115_("itemGroup.floatater"))
                .m_257501_((itemDisplayParameters, output) -> {
                    // Items appear in the tab in this order.
                    output.m_246326_(ModItems.FLOATATO);
                    output.m_246326_(ModItems.STICKY_WAND);
                    output.m_246326_(ModItems.FLOATATER);
                    output.m_246326_(ModItems.DEBUG_FLOATATER);
                })
                .m_257652_();
        consumer.accept(FLOATATER, Floatater.identifier("floatater"));
    }

}
