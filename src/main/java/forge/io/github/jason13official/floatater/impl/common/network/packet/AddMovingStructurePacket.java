/*
 * Carries a structure carrier's entity id, UUID, position, block contents and biome, all read from
 * the carrier at construction. encode and decode must handle the fields in the same order, because
 * the buffer has no field markers. The biome travels as a registry key and is turned back into a
 * holder when read.
 */
package forge.io.github.jason13official.floatater.impl.common.network.packet;

import forge.io.github.jason13official.floatater.Floatater;
import forge.io.github.jason13official.floatater.impl.common.entity.StructureCarrier;
import forge.io.github.jason13official.floatater.impl.common.grid.StructureBlocks;

import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.level.biome.Biome;

public record AddMovingStructurePacket(int entityId, UUID uuid, double x, double y, double z,
                                       StructureBlocks blocks,
                                       Holder<Biome> biome) {

    public AddMovingStructurePacket(StructureCarrier carrier) {
        this(carrier.m_19879_(), carrier.m_20148_(), carrier.m_20185_(), carrier.m_20186_(), carrier.m_20189_(), carrier.getStructureBlocksCopy(), carrier.getStructureBiome());
    }

    public static void encode(AddMovingStructurePacket packet, FriendlyByteBuf buf) {
        buf.writeInt(packet.entityId);
        buf.m_130077_(packet.uuid);
        buf.writeDouble(packet.x);
        buf.writeDouble(packet.y);
        buf.writeDouble(packet.z);
        StructureBlocks.STREAM_CODEC.encode(buf, packet.blocks);
        // Only the biome's key is written; if the holder has no key, orElseThrow throws here and
        // the encode fails.
        buf.m_236858_(packet.biome.m_203543_().orElseThrow());
    }

    public static AddMovingStructurePacket decode(FriendlyByteBuf buf) {
        int entityID = buf.readInt();
        UUID uuid = buf.m_130259_();
        double x = buf.readDouble();
        double y = buf.readDouble();
        double z = buf.readDouble();
        // The blocks go through the same StructureBlocks.STREAM_CODEC on both sides, so any change
        // to that codec changes both ends of the message at once.
        StructureBlocks blocks = StructureBlocks.STREAM_CODEC.decode(buf);
        // Reads the key against Registries.f_256952_ and resolves it to a holder through
        // Floatater.lookupBiomeHolder.
        Holder<Biome> biome = Floatater.lookupBiomeHolder(buf.m_236801_(Registries.f_256952_));
        return new AddMovingStructurePacket(entityID, uuid, x, y, z, blocks, biome);
    }

}
