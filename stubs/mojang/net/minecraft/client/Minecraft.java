// Stand-in for Minecraft 1.20.1's Minecraft client (Mojang name, SRG members).
package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.debug.DebugRenderer;
import net.minecraft.core.RegistryAccess;
import net.minecraft.host.Host;

public class Minecraft {
    private static Minecraft instance;
    public final DebugRenderer f_91064_ = new DebugRenderer();
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final RegistryAccess registryAccess;

    public Minecraft(RegistryAccess registryAccess) {
        this.registryAccess = registryAccess;
        instance = this;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    public RegistryAccess registryAccess() {
        return this.registryAccess;
    }

    /**
     * Hands the work to Host instead of the client's own task queue.
     */
    public void execute(Runnable work) {
        Host.INSTANCE.executeOnClient(work);
    }

    public BlockRenderDispatcher m_91289_() {
        return this.blockRenderer;
    }
}
