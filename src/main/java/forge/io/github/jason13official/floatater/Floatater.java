/*
 * Shared entry points: a startup log line, mod-namespaced ResourceLocation building, and biome
 * lookup through the running server that FloataterForge stores on server start.
 */
package forge.io.github.jason13official.floatater;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.biome.Biome;

public class Floatater {

    public static MinecraftServer SERVER_REFERENCE;

    public static void init() {
        // Write common init code here.
        Constants.LOG.info("This line is printed by Floatater's initialization in Common!");
    }

    /**
     * For example, identifier("carrier") gives floatater:carrier.
     */
    public static ResourceLocation identifier(String path) {
        return new ResourceLocation(Constants.MOD_ID, path);
    }

    /**
     * Needs SERVER_REFERENCE set, so it is null before the server has started; either Optional
     * get() throws NoSuchElementException when the biome registry or the key is missing.
     */
    public static Holder<Biome> lookupBiomeHolder(ResourceKey<Biome> key) {
        return Floatater.SERVER_REFERENCE.m_206579_().m_6632_(Registries.f_256952_).get().m_203636_(key).get();
    }
}
