package fabric.io.github.jason13official.floatater.impl.common.network.packet;

import it.unimi.dsi.fastutil.longs.LongArrayList;
import it.unimi.dsi.fastutil.longs.LongList;

import net.minecraft.class_2540;

public record HighlightBlocksPacket(LongList positions) {

    public static void encode(HighlightBlocksPacket packet, class_2540 buf) {
        // Count first, then one long per position, in list order. An empty list is just a count of
        // 0.
        buf.method_10804(packet.positions().size());

        for (long pos : packet.positions()) {
            buf.writeLong(pos);
        }
    }

    public static HighlightBlocksPacket decode(class_2540 buf) {
        int count = buf.method_10816();
        // Pre-sized to the count read, at most the longs left in the buffer; the count is then used
        // as the loop bound.
        LongList positions = new LongArrayList(Math.max(0, Math.min(count, buf.readableBytes() / Long.BYTES)));

        for (int i = 0; i < count; i++) {
            positions.add(buf.readLong());
        }

        return new HighlightBlocksPacket(positions);
    }
}
