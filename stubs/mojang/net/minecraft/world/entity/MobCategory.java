// Stand-in for Minecraft 1.20.1's MobCategory (Mojang name, SRG members).
package net.minecraft.world.entity;

public enum MobCategory {
    CREATURE,
    MISC
}
