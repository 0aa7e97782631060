// Stand-in for Minecraft 1.20.1's LightLayer (Mojang name, SRG members).
package net.minecraft.world.level;

public enum LightLayer {
    SKY, BLOCK
}
