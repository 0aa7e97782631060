// Stand-in for Minecraft 1.20.1's SectionPos (Mojang name, SRG members).
package net.minecraft.core;

public record SectionPos(int x, int y, int z) {
}
