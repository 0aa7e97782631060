/*
 * Sends a list of packed block positions as a count followed by one long for each position.
 */
package forge.io.github.jason13official.floatater.impl.common.network.packet;

import it.unimi.dsi.fastutil.longs.LongArrayList;
import it.unimi.dsi.fastutil.longs.LongList;

import net.minecraft.network.FriendlyByteBuf;

public record HighlightBlocksPacket(LongList positions) {

    public static void encode(HighlightBlocksPacket packet, FriendlyByteBuf buf) {
        buf.m_130130_(packet.positions().size());
        for (long pos : packet.positions()) {
            buf.writeLong(pos);
        }
    }

    public static HighlightBlocksPacket decode(FriendlyByteBuf buf) {
        int size = buf.m_130242_();
        // The initial capacity is capped by the readable bytes: a count of 1000 with 80 bytes left
        // reserves room for 10, and a negative count reserves 0 and skips the loop.
        LongList positions = new LongArrayList(Math.max(0, Math.min(size, buf.readableBytes() / Long.BYTES)));
        for (int i = 0; i < size; i++) {
            positions.add(buf.readLong());
        }
        return new HighlightBlocksPacket(positions);
    }

}
