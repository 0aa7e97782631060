// Stand-in for Minecraft 1.20.1's DataLayer (Mojang name, SRG members).
package net.minecraft.world.level.chunk;

public class DataLayer {
}
