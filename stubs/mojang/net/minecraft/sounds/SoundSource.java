// Stand-in for Minecraft 1.20.1's SoundSource (Mojang name, SRG members).
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS,
    PLAYERS,
    NEUTRAL
}
