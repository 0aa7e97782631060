/*
 * Creates the mod's network channel and registers two message types whose handlers act on the
 * client. One handler builds a client-side moving structure and attaches it to an existing carrier
 * entity; the other draws timed debug markers at block positions. setup must run before either
 * send helper, because CHANNEL is null until then. Each handler queues its work with enqueueWork
 * and marks the packet handled straight away.
 */
package forge.io.github.jason13official.floatater.impl.common.network;

import forge.io.github.jason13official.floatater.Floatater;
import forge.io.github.jason13official.floatater.api.common.grid.MovingStructureAccessor;
import forge.io.github.jason13official.floatater.impl.client.renderer.ClientMovingStructure;
import forge.io.github.jason13official.floatater.impl.common.entity.StructureCarrier;
import forge.io.github.jason13official.floatater.impl.common.network.packet.AddMovingStructurePacket;
import forge.io.github.jason13official.floatater.impl.common.network.packet.HighlightBlocksPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class ForgeNetwork {

    private static final String PROTOCOL = "1";
    /**
     * Null until setup assigns it; both send helpers dereference it.
     */
    public static SimpleChannel CHANNEL;

    public static void setup(FMLCommonSetupEvent event) {
        // Both acceptance predicates compare the remote version with PROTOCOL, so a peer whose
        // channel version is not exactly "1" is rejected.
        CHANNEL = NetworkRegistry.newSimpleChannel(
                Floatater.identifier("network"),
                () -> PROTOCOL,
                PROTOCOL::equals,
                PROTOCOL::equals
        );

        // Message ids come from this counter in registration order, so AddMovingStructurePacket
        // gets 0 and HighlightBlocksPacket gets 1; both sides must register in the same order, or
        // the ids on the wire stop matching.
        int id = 0;
        CHANNEL.registerMessage(
                id++,
                AddMovingStructurePacket.class,
                AddMovingStructurePacket::encode,
                AddMovingStructurePacket::decode,
                (packet, ctx) -> {
                    var context = ctx.get();
                    context.enqueueWork(() -> {
                        //noinspection resource
                        ClientLevel level = Minecraft.m_91087_().f_91073_;
                        // With no client level there is nothing to attach the structure to, so the
                        // message is dropped.
                        if (level == null) return;

                        //noinspection resource
                        Entity entity = level.m_6815_(packet.entityId());
                        // Only a StructureCarrier receives a structure; an id that resolves to no
                        // entity, or to another entity type, is ignored without notice.
                        if (entity instanceof StructureCarrier carrier) {
                            var structure = new ClientMovingStructure(level, carrier);
                            structure.setBlocks(packet.blocks());
                            structure.setBiome(packet.biome());
                            // Blocks and biome are set before the structure is attached and
                            // registered, so neither the carrier nor the level receives a partly
                            // filled structure.
                            carrier.setStructure(structure);
                            MovingStructureAccessor accessor = ((MovingStructureAccessor) level);
                            // The level registers the structure under the carrier's own m_20148_
                            // value, not under the packet's uuid field.
                            accessor.floatater$registerStructure(carrier.m_20148_(), structure);
                        }
                    });
                    // This is set outside the queued task, so the packet counts as handled even
                    // when that task later returns early.
                    context.setPacketHandled(true);
                }
        );

        CHANNEL.registerMessage(
                id++,
                HighlightBlocksPacket.class,
                HighlightBlocksPacket::encode,
                HighlightBlocksPacket::decode,
                (packet, ctx) -> {
                    var context = ctx.get();
                    context.enqueueWork(() -> {
                        Minecraft mc = Minecraft.m_91087_();
                        // Green debug marker on each position for 5 seconds
                        for (long pos : packet.positions()) {
                            mc.f_91064_.f_113430_.m_113524_(BlockPos.m_122022_(pos), 0xFF00FF00, "", 5000);
                        }
                    });
                    context.setPacketHandled(true);
                }
        );
    }

    public static <MSG> void sendToServer(MSG packet) {
        CHANNEL.sendToServer(packet);
    }

    public static <MSG> void sendToPlayer(ServerPlayer player, MSG packet) {
        // PacketDistributor.PLAYER sends the packet only to the given player's connection.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }

}
