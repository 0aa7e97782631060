// Stand-in for Minecraft 1.20.1's VertexFormat (Mojang name, SRG members).
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    private final String name;

    VertexFormat(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    public enum Mode {
        /**
         * Only QUADS is defined here, unlike the real Mode.
         */
        QUADS(4);

        public final int primitiveLength;

        Mode(int primitiveLength) {
            this.primitiveLength = primitiveLength;
        }
    }
}
