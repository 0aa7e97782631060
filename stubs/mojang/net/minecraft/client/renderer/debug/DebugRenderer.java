// Stand-in for Minecraft 1.20.1's DebugRenderer (Mojang name, SRG members).
package net.minecraft.client.renderer.debug;

public class DebugRenderer {
    public final GameTestDebugRenderer f_113430_ = new GameTestDebugRenderer();
}
