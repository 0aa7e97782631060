/*
 * Shared helpers for both sides. identifier builds ids in the mod's namespace, and
 * lookupBiomeHolder resolves a biome key through the registries of the server held in
 * SERVER_REFERENCE.
 */
package fabric.io.github.jason13official.floatater;

import net.minecraft.class_1959;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

public class Floatater {
    /**
     * This is null until the server-started callback in FloataterFabric assigns it, so
     * lookupBiomeHolder must not be called before a server has started.
     */
    public static MinecraftServer SERVER_REFERENCE;

    public static void init() {
        Constants.LOG.info("This line is printed by Floatater's initialization in Common!");
    }

    public static class_2960 identifier(String path) {
        return new class_2960(Constants.MOD_ID, path);
    }

    public static class_6880<class_1959> lookupBiomeHolder(class_5321<class_1959> key) {
        return SERVER_REFERENCE.method_30611()
                .method_33310(class_7924.field_41236)
                .get()
                .method_40264(key)
                .get();
    }
}
