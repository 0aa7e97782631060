/*
 * Common Fabric entrypoint. It binds the mod's blocks, items, creative tabs and entities into the
 * game registries, runs shared init and network setup, registers the integer game rule
 * floataterSizeLimit, and records the running server once it starts. bind adapts each registry
 * class's register method: that method emits entry and id pairs to a callback, and bind registers
 * each pair into the given registry.
 */
package fabric.io.github.jason13official.floatater;

import fabric.io.github.jason13official.floatater.impl.common.network.FabricNetwork;
import fabric.io.github.jason13official.floatater.impl.common.registry.ModBlocks;
import fabric.io.github.jason13official.floatater.impl.common.registry.ModEntities;
import fabric.io.github.jason13official.floatater.impl.common.registry.ModGameRules;
import fabric.io.github.jason13official.floatater.impl.common.registry.ModItems;
import fabric.io.github.jason13official.floatater.impl.common.registry.ModTabs;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.gamerule.v1.GameRuleFactory;
import net.fabricmc.fabric.api.gamerule.v1.GameRuleRegistry;
import net.minecraft.class_1928;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class FloataterFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        Constants.LOG.info("This line is printed by Floatater's initialization in Fabric!");

        bind(class_7923.field_41175, ModBlocks::register);
        bind(class_7923.field_41178, ModItems::register);
        bind(class_7923.field_44687, ModTabs::register);
        bind(class_7923.field_41177, ModEntities::register);

        Floatater.init();
        FabricNetwork.setup();

        // The rule handle is stored in ModGameRules so other code can read it; Fabric's int rule
        // factory gives it a default of 32 and a minimum of 1.
        ModGameRules.FLOATATER_SIZE_LIMIT =
                GameRuleRegistry.register("floataterSizeLimit",
                        class_1928.class_5198.field_24100,
                        GameRuleFactory.createIntRule(32, 1));

        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            // Kept for Floatater.lookupBiomeHolder, which reads registries through this server.
            Floatater.SERVER_REFERENCE = server;
        });
    }

    public <T> void bind(class_2378<T> registry, Consumer<BiConsumer<T, class_2960>> source) {
        source.accept((entry, loc) -> class_2378.method_10230(registry, loc, entry));
    }
}
