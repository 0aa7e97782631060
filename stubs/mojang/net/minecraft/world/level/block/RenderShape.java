// Stand-in for Minecraft 1.20.1's RenderShape (Mojang name, SRG members).
package net.minecraft.world.level.block;

public enum RenderShape {
    INVISIBLE, ENTITYBLOCK_ANIMATED, MODEL
}
