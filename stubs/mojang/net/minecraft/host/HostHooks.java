// Stand-in host: the loader's hooks into the host (levels it creates, server start, level rendering).
package net.minecraft.host;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

public interface HostHooks {
    default ServerLevel createServerLevel(MinecraftServer server) {
        return new ServerLevel(server);
    }

    default ClientLevel createClientLevel(Minecraft mc) {
        return new ClientLevel(mc);
    }

    default void serverStarted(MinecraftServer server) {
    }

    default void renderLevel(PoseStack pose, float partialTick) {
    }
}
