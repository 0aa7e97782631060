// Stand-in for Minecraft 1.20.1's Tag (Mojang name, SRG members).
package net.minecraft.nbt;

public interface Tag {
    byte getId();

    Tag copy();
}
