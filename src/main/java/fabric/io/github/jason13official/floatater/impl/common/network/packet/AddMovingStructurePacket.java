/*
 * Carries what a client needs to mirror a StructureCarrier: entity id, UUID, position, block set
 * and biome holder. The convenience constructor snapshots a carrier, taking its blocks through
 * getStructureBlocksCopy. encode and decode must keep one field order: int, UUID, three doubles,
 * blocks through StructureBlocks.STREAM_CODEC, then a registry key.
 */
package fabric.io.github.jason13official.floatater.impl.common.network.packet;

import fabric.io.github.jason13official.floatater.Floatater;
import fabric.io.github.jason13official.floatater.impl.common.entity.StructureCarrier;
import fabric.io.github.jason13official.floatater.impl.common.grid.StructureBlocks;

import java.util.UUID;

import net.minecraft.class_1959;
import net.minecraft.class_2540;
import net.minecraft.class_6880;
import net.minecraft.class_7924;

public record AddMovingStructurePacket(int entityId, UUID uuid, double x, double y, double z, StructureBlocks blocks, class_6880<class_1959> biome) {

    public AddMovingStructurePacket(StructureCarrier carrier) {
        this(carrier.method_5628(), carrier.method_5667(), carrier.method_23317(), carrier.method_23318(), carrier.method_23321(), carrier.getStructureBlocksCopy(), carrier.getStructureBiome());
    }

    public static void encode(AddMovingStructurePacket packet, class_2540 buf) {
        buf.writeInt(packet.entityId);
        buf.method_10797(packet.uuid);
        buf.writeDouble(packet.x);
        buf.writeDouble(packet.y);
        buf.writeDouble(packet.z);
        StructureBlocks.STREAM_CODEC.encode(buf, packet.blocks);
        // The biome is written as its registry key, so a holder with no key makes orElseThrow
        // throw and encoding stops there.
        buf.method_44116(packet.biome.method_40230().orElseThrow());
    }

    public static AddMovingStructurePacket decode(class_2540 buf) {
        int entityId = buf.readInt();
        UUID uuid = buf.method_10790();
        double x = buf.readDouble();
        double y = buf.readDouble();
        double z = buf.readDouble();
        StructureBlocks blocks = StructureBlocks.STREAM_CODEC.decode(buf);
        // The key is read against class_7924.field_41236 and turned back into a holder by
        // Floatater.lookupBiomeHolder.
        class_6880<class_1959> biome = Floatater.lookupBiomeHolder(buf.method_44112(class_7924.field_41236));
        return new AddMovingStructurePacket(entityId, uuid, x, y, z, blocks, biome);
    }
}
