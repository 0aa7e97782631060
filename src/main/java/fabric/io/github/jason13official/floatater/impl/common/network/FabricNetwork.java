/*
 * Serialises the two packet records into fresh Fabric buffers and sends each to one server player.
 * Each sendToClient overload pairs its packet type with its own identifier field. The receiving
 * side must decode a buffer arriving on an identifier with the matching packet's decode. setup has
 * an empty body.
 */
package fabric.io.github.jason13official.floatater.impl.common.network;

import fabric.io.github.jason13official.floatater.Floatater;
import fabric.io.github.jason13official.floatater.impl.common.network.packet.AddMovingStructurePacket;
import fabric.io.github.jason13official.floatater.impl.common.network.packet.HighlightBlocksPacket;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

public class FabricNetwork {

    /**
     * These identifiers are public and non-final, so reassigning one changes the channel used by
     * every later send of that packet type.
     */
    public static class_2960 ADD_MOVING_STRUCTURE = Floatater.identifier("add_moving_structure");
    public static class_2960 HIGHLIGHT_BLOCKS = Floatater.identifier("highlight_blocks");

    public static void setup() {

    }

    public static void sendToClient(class_3222 serverPlayer, AddMovingStructurePacket packet) {
        class_2540 buf = new class_2540(PacketByteBufs.create());
        AddMovingStructurePacket.encode(packet, buf);
        ServerPlayNetworking.send(serverPlayer, ADD_MOVING_STRUCTURE, buf);
    }

    public static void sendToClient(class_3222 serverPlayer, HighlightBlocksPacket packet) {
        class_2540 buf = new class_2540(PacketByteBufs.create());
        HighlightBlocksPacket.encode(packet, buf);
        ServerPlayNetworking.send(serverPlayer, HIGHLIGHT_BLOCKS, buf);
    }
}
