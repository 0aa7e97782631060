// Stand-in for Minecraft 1.20.1's MoverType (Mojang name, SRG members).
package net.minecraft.world.entity;

public enum MoverType {
    SELF,
    PLAYER
}
