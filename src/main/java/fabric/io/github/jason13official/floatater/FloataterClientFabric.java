/*
 * Client entrypoint. After the shared client init it registers renderers for the carrier, slime
 * ball and control block entities. Each frame, after entities are drawn, it draws every moving
 * structure in the client level. It also installs two packet receivers: one rebuilds a moving
 * structure sent by the server and attaches it to its carrier entity, and the other shows markers
 * at block positions. Both receivers decode on the networking thread and hand the result to the
 * client thread through client.execute.
 */
package fabric.io.github.jason13official.floatater;

import fabric.io.github.jason13official.floatater.api.common.grid.MovingStructureAccessor;
import fabric.io.github.jason13official.floatater.impl.client.renderer.ClientMovingStructure;
import fabric.io.github.jason13official.floatater.impl.client.renderer.StructureCarrierRenderer;
import fabric.io.github.jason13official.floatater.impl.client.renderer.StructureControlBlockRenderer;
import fabric.io.github.jason13official.floatater.impl.common.entity.StructureCarrier;
import fabric.io.github.jason13official.floatater.impl.common.network.FabricNetwork;
import fabric.io.github.jason13official.floatater.impl.common.network.packet.AddMovingStructurePacket;
import fabric.io.github.jason13official.floatater.impl.common.network.packet.HighlightBlocksPacket;
import fabric.io.github.jason13official.floatater.impl.common.registry.ModEntities;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1297;
import net.minecraft.class_2338;
import net.minecraft.class_953;

public class FloataterClientFabric implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        Constants.LOG.info("This line is printed by Floatater's client initialization in Fabric!");
        FloataterClient.init();

        EntityRendererRegistry.register(ModEntities.STRUCTURE_CARRIER, StructureCarrierRenderer::new);
        EntityRendererRegistry.register(ModEntities.SLIME_BALL, class_953::new);
        EntityRendererRegistry.register(ModEntities.STRUCTURE_CONTROL_BLOCK, StructureControlBlockRenderer::new);
        // Every structure the level returns is cast to ClientMovingStructure, so anything
        // registered in a client level must be one; the receiver below only registers that type.
        WorldRenderEvents.AFTER_ENTITIES.register(context -> ((MovingStructureAccessor) context.world()).floatater$getStructures()
                .forEach(structure -> ((ClientMovingStructure) structure).getRenderer().render(context.matrixStack(), context.tickDelta())));

        ClientPlayNetworking.registerGlobalReceiver(FabricNetwork.ADD_MOVING_STRUCTURE, (client, handler, buf, sender) -> {
            // Decoding happens before client.execute, so only the decoded record, not the buffer,
            // crosses over to the client thread.
            AddMovingStructurePacket packet =  AddMovingStructurePacket.decode(buf);
            client.execute(() -> {
                var level = client.field_1687;
                // When the client has no level, the packet is dropped.
                if(level == null) return;

                class_1297 entity = level.method_8469(packet.entityId());
                // If the id matches no entity, or matches one that is not a StructureCarrier,
                // nothing is built and the packet is ignored.
                if (entity instanceof StructureCarrier carrier) {
                    ClientMovingStructure clientStructure = new ClientMovingStructure(level, carrier);
                    // Blocks and biome are filled in before the structure is attached to the
                    // carrier and registered under the carrier's UUID, so the render hook only
                    // ever draws a populated structure.
                    clientStructure.setBlocks(packet.blocks());
                    clientStructure.setBiome(packet.biome());

                    carrier.setStructure(clientStructure);

                    ((MovingStructureAccessor) level).floatater$registerStructure(carrier.method_5667(), clientStructure);
                }
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(FabricNetwork.HIGHLIGHT_BLOCKS, (client, handler, buf, sender) -> {
            HighlightBlocksPacket packet = HighlightBlocksPacket.decode(buf);
            client.execute(() -> {
                // Positions arrive as packed longs, and each is unpacked into a block position
                // that gets its own marker.
                var iterator = packet.positions().iterator();
                while(iterator.hasNext()) {
                    long pos = iterator.next();
                    // opaque green marker shown for five seconds
                    client.field_1709.field_20519.method_22123(class_2338.method_10092(pos), 0xFF00FF00, "", 5000);
                }
            });
        });
    }
}
