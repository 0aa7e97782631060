// Stand-in for Minecraft 1.20.1's DefaultVertexFormat (Mojang name, SRG members).
package com.mojang.blaze3d.vertex;

public final class DefaultVertexFormat {
    public static final VertexFormat f_85811_ = new VertexFormat("block");

    private DefaultVertexFormat() {
    }
}
