// Stand-in for Minecraft 1.20.1's NumericTag, also serving as its byte, int and long tags (Mojang name, SRG members).
package net.minecraft.nbt;

public class NumericTag implements Tag {
    private static final String SUFFIXES = "bsiLfd";
    private final byte id;
    private final Number value;

    NumericTag(int id, Number value) {
        this.id = (byte) id;
        this.value = value;
    }

    @Override
    public byte getId() {
        return id;
    }

    @Override
    public Tag copy() {
        return this;
    }

    public Number value() {
        return value;
    }

    @Override
    public String toString() {
        char suffix = SUFFIXES.charAt(id - 1);
        return value + (suffix == 'i' ? "" : String.valueOf(suffix));
    }
}
