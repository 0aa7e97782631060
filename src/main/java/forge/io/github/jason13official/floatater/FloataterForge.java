/*
 * Forge mod entry point. Its constructor stores the mod event bus, hooks the block, item, tab and
 * entity registrations to their RegisterEvent, runs common init, adds the network setup listener,
 * registers the size-limit game rule, records the server once it has started, and on the client
 * builds the client setup. Order matters: EVENT_BUS must be set before bind and before the client
 * setup, as both read it.
 */
package forge.io.github.jason13official.floatater;

import forge.io.github.jason13official.floatater.impl.common.network.ForgeNetwork;
import forge.io.github.jason13official.floatater.impl.common.registry.ModBlocks;
import forge.io.github.jason13official.floatater.impl.common.registry.ModEntities;
import forge.io.github.jason13official.floatater.impl.common.registry.ModGameRules;
import forge.io.github.jason13official.floatater.impl.common.registry.ModItems;
import forge.io.github.jason13official.floatater.impl.common.registry.ModTabs;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLLoader;
import net.minecraftforge.registries.RegisterEvent;

@Mod(Constants.MOD_ID)
public class FloataterForge {

    public static IEventBus EVENT_BUS;

    public FloataterForge(FMLJavaModLoadingContext context) {
        // Use Forge to bootstrap the Common mod.
        Constants.LOG.info("This line is printed by Floatater's initialization in Forge!");
        // Assigned first because bind and FloataterClientForge read this static field.
        EVENT_BUS = context.getModEventBus();

        // Register our content when the matching RegisterEvent fires
        bind(Registries.f_256747_, ModBlocks::register);
        // Each content class receives a register callback and hands it its objects with their ids;
        // nothing is registered until the matching RegisterEvent fires.
        bind(Registries.f_256913_, ModItems::register);
        bind(Registries.f_279569_, ModTabs::register);
        bind(Registries.f_256939_, ModEntities::register);

        // Run our common setup.
        Floatater.init();

        // Network
        EVENT_BUS.addListener(ForgeNetwork::setup);

        // Gamerule initialization
        ModGameRules.FLOATATER_SIZE_LIMIT = GameRules.m_46189_("floataterSizeLimit",
                GameRules.Category.MISC, GameRules.IntegerValue.m_46312_(32));

        // Goes on the Forge game bus, not the mod bus; until a server has started,
        // SERVER_REFERENCE stays null and Floatater.lookupBiomeHolder cannot be used.
        MinecraftForge.EVENT_BUS.addListener((ServerStartedEvent event) -> Floatater.SERVER_REFERENCE = event.getServer());

        // Only the client distribution builds the client setup, which keeps a dedicated server
        // from constructing it.
        if (FMLLoader.getDist() == Dist.CLIENT) {
            // Client stuff goes here
            new FloataterClientForge();
        }
    }

    /**
     * No-argument form that fetches the loading context with FMLJavaModLoadingContext.get() and
     * runs the main constructor.
     */
    public FloataterForge() {
        this(FMLJavaModLoadingContext.get());
    }

    /**
     * Adds one listener that runs for every RegisterEvent on the mod bus and acts only when the
     * event's registry key equals registryKey.
     */
    public <T> void bind(ResourceKey<Registry<T>> registryKey, Consumer<BiConsumer<T, ResourceLocation>> source) {
        EVENT_BUS.addListener((RegisterEvent event) -> {
            if (registryKey.equals(event.getRegistryKey())) {
                // The callback passed to source registers each object t under id rl; the supplier
                // returns that same t.
                source.accept((t, rl) -> event.register(registryKey, rl, () -> t));
            }
        });
    }

}
