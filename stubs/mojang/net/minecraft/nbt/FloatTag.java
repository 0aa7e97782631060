// Stand-in for Minecraft 1.20.1's FloatTag (Mojang name, SRG members).
package net.minecraft.nbt;

public final class FloatTag extends NumericTag {
    private FloatTag(float value) {
        super(5, value);
    }

    public static FloatTag m_128566_(float value) {
        return new FloatTag(value);
    }
}
