// Stand-in for Minecraft 1.20.1's ChunkPos (Mojang name, SRG members).
package net.minecraft.world.level;

public class ChunkPos {
    public final int x;
    public final int z;

    public ChunkPos(int x, int z) {
        this.x = x;
        this.z = z;
    }
}
