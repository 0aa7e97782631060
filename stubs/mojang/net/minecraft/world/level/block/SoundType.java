// Stand-in for Minecraft 1.20.1's SoundType (Mojang name, SRG members).
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType STONE = new SoundType();
    public static final SoundType f_56745_ = new SoundType();
}
