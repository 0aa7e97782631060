// Stand-in for Fabric Loader's game start: reads fabric.mod.json, runs the entrypoints and starts the host.
package net.fabricmc.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import intermediary.net.minecraft.host.Host;
import intermediary.net.minecraft.host.HostHooks;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_4587;
import net.minecraft.server.MinecraftServer;

public final class FabricStart {
    public static void main(String[] args) throws Exception {
        ClassLoader loader = FabricStart.class.getClassLoader();
        JsonObject mod;
        try (Reader reader = new InputStreamReader(loader.getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            mod = new JsonParser().parse(reader).getAsJsonObject();
        }
        FabricLoader.getInstance().addMod(mod.get("id").getAsString());
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        // Every entrypoint must be a plain class-name string with a no-argument constructor, and
        // both the main and client arrays must be present. Fabric Loader, by contrast, also
        // accepts object entries with an adapter and tolerates missing keys.
        for (JsonElement name : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) create(loader, name)).onInitialize();
        }
        for (JsonElement name : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) create(loader, name)).onInitializeClient();
        }
        Host host = Host.create(new HostHooks() {
            @Override
            public void serverStarted(MinecraftServer server) {
                ServerLifecycleEvents.SERVER_STARTED.fire(listener -> listener.onServerStarted(server));
            }

            @Override
            public void renderLevel(class_4587 pose, float partialTick) {
                WorldRenderContext context = new WorldRenderContext(pose, partialTick, Host.INSTANCE.clientLevel());
                WorldRenderEvents.AFTER_ENTITIES.fire(listener -> listener.afterEntities(context));
            }
        });
        host.start();
        host.runConsole(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)), System.out);
    }

    private static Object create(ClassLoader loader, JsonElement name) throws ReflectiveOperationException {
        return Class.forName(name.getAsString(), true, loader).getDeclaredConstructor().newInstance();
    }
}
