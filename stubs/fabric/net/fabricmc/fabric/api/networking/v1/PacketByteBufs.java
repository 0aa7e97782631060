// Stand-in for Fabric API's PacketByteBufs.
package net.fabricmc.fabric.api.networking.v1;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public final class PacketByteBufs {
    public static ByteBuf create() {
        return Unpooled.buffer();
    }
}
