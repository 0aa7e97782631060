// Stand-in for Minecraft 1.20.1's MapColor (Mojang name, SRG members).
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor NONE = new MapColor(0);
    public static final MapColor f_283942_ = new MapColor(0xD87F33);

    public final int col;

    private MapColor(int col) {
        this.col = col;
    }
}
