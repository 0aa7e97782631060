// Stand-in for Minecraft 1.20.1's GameTestDebugRenderer: reports each marker added (Mojang name, SRG members).
package net.minecraft.client.renderer.debug;

import net.minecraft.core.BlockPos;
import net.minecraft.host.Host;

public class GameTestDebugRenderer {
    public void m_113524_(BlockPos pos, int color, String text, int durationMs) {
        Host.print("client marker " + pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_() + " "
                + String.format("%08x", color) + " " + durationMs);
    }
}
