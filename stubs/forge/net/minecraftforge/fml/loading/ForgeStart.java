// Stand-in for Forge's mod loader start: loads the mod, fires its mod-bus events, runs the host.
package net.minecraftforge.fml.loading;

import com.mojang.blaze3d.vertex.PoseStack;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.host.Host;
import net.minecraft.host.HostHooks;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;

public class ForgeStart {
    private static final String MOD_CLASS = "forge.io.github.jason13official.floatater.FloataterForge";

    public static void main(String[] args) throws Exception {
        ClassLoader loader = ForgeStart.class.getClassLoader();
        try (InputStream in = loader.getResourceAsStream("META-INF/mods.toml")) {
            Matcher modId = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            while (modId.find()) ModList.get().add(modId.group(1));
        }
        Class<?> modClass = Class.forName(MOD_CLASS, true, loader);
        String id = modClass.getAnnotation(Mod.class).value();
        if (!ModList.get().isLoaded(id)) throw new IllegalStateException("@Mod(\"" + id + "\") is not declared in META-INF/mods.toml");

        EventBus modBus = new EventBus();
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(modBus);
        construct(modClass, context);
        // Only these six registries get a RegisterEvent, in this order; Forge fires one for every
        // registry.
        for (ResourceKey<? extends Registry<?>> registry : List.of(Registries.f_256747_, Registries.f_256913_, Registries.f_279569_, Registries.f_256939_, Registries.f_256952_, Registries.PARTICLE_TYPE)) {
            modBus.post(new RegisterEvent(registry));
        }
        modBus.post(new FMLCommonSetupEvent());
        if (FMLLoader.getDist() == Dist.CLIENT) modBus.post(new EntityRenderersEvent.RegisterRenderers());

        Host host = Host.create(new HostHooks() {
            @Override
            public void serverStarted(MinecraftServer server) {
                MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
            }

            @Override
            public void renderLevel(PoseStack pose, float partialTick) {
                // Each host render fires only the AFTER_TRANSLUCENT_BLOCKS stage; Forge fires the
                // event once per stage.
                MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS, pose, partialTick));
            }
        });
        host.start();
        host.runConsole(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)), System.out);
    }

    private static void construct(Class<?> modClass, FMLJavaModLoadingContext context) throws Exception {
        try {
            modClass.getConstructor(FMLJavaModLoadingContext.class).newInstance(context);
        } catch (NoSuchMethodException e) {
            modClass.getConstructor().newInstance();
        }
    }
}
