/*
 * Sends a list of packed block positions as a count followed by one long each, and decode reads
 * the same layout back.
 */
package common.io.github.jason13official.floatater.impl.common.network.packet;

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
        int count = buf.m_130242_();
        // Presized to the received count, but never past the longs the buffer still holds.
        LongList positions = new LongArrayList(Math.max(0, Math.min(count, buf.readableBytes() / Long.BYTES)));
        // The loop trusts count, not the presize: with count 5 and 16 readable bytes the list
        // starts at capacity 2, grows as needed, and the third readLong runs out of bytes and
        // fails.
        for (int i = 0; i < count; i++) {
            positions.add(buf.readLong());
        }
        return new HighlightBlocksPacket(positions);
    }

}
