/*
 * Snapshot of a structure carrier entity sent over the network: its id, UUID, position, a copy of
 * its block grid and its biome. The carrier constructor captures these values, encode writes them
 * and decode reads them back in the same fixed order, so any added field must go into both methods
 * at the same place.
 */
package common.io.github.jason13official.floatater.impl.common.network.packet;

import common.io.github.jason13official.floatater.Floatater;
import common.io.github.jason13official.floatater.impl.common.entity.StructureCarrier;
import common.io.github.jason13official.floatater.impl.common.grid.StructureBlocks;

import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.level.biome.Biome;

/**
 * Carries the data needed to add a moving structure.
 */
public record AddMovingStructurePacket(int entityId, UUID uuid, double x, double y, double z, StructureBlocks blocks,
                                       Holder<Biome> biome) {

    public AddMovingStructurePacket(StructureCarrier carrier) {
        this(carrier.m_19879_(), carrier.m_20148_(), carrier.m_20185_(), carrier.m_20186_(), carrier.m_20189_(), carrier.getStructureBlocksCopy(), carrier.getStructureBiome());
    }

    /**
     * Order on the wire: int id, UUID, x, y and z as doubles, the blocks through
     * StructureBlocks.STREAM_CODEC, then the biome as a registry key.
     */
    public static void encode(AddMovingStructurePacket packet, FriendlyByteBuf buf) {
        buf.writeInt(packet.entityId);
        buf.m_130077_(packet.uuid);
        buf.writeDouble(packet.x);
        buf.writeDouble(packet.y);
        buf.writeDouble(packet.z);
        StructureBlocks.STREAM_CODEC.encode(buf, packet.blocks);
        // Only the biome's key crosses the wire; if the Optional from m_203543_ is empty,
        // orElseThrow throws before the key is written.
        buf.m_236858_(packet.biome.m_203543_().orElseThrow());
    }

    public static AddMovingStructurePacket decode(FriendlyByteBuf buf) {
        int entityId = buf.readInt();
        UUID uuid = buf.m_130259_();
        double x = buf.readDouble();
        double y = buf.readDouble();
        double z = buf.readDouble();
        StructureBlocks blocks = StructureBlocks.STREAM_CODEC.decode(buf);
        // The key is read against the biome registry and turned back into a holder by
        // Floatater.lookupBiomeHolder.
        Holder<Biome> biome = Floatater.lookupBiomeHolder(buf.m_236801_(Registries.f_256952_));
        return new AddMovingStructurePacket(entityId, uuid, x, y, z, blocks, biome);
    }

}
