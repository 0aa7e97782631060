// Stand-in for Forge's SimpleChannel: messages travel to the client as bytes, led by their index.
package net.minecraftforge.network.simple;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.host.Host;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private final ResourceLocation name;
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    private record Message<MSG>(int index, BiConsumer<MSG, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler) {
        void receive(FriendlyByteBuf buf) {
            NetworkEvent.Context context = new NetworkEvent.Context();
            handler.accept(decoder.apply(buf), () -> context);
        }
    }

    public <MSG> void registerMessage(int index, Class<MSG> type, BiConsumer<MSG, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler) {
        Message<MSG> message = new Message<>(index, encoder, decoder, handler);
        if (index < 0 || index > 255 || byIndex.putIfAbsent(index, message) != null) throw new IllegalArgumentException("bad message index " + index + " on " + name);
        byType.put(type, message);
    }

    @SuppressWarnings("unchecked")
    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        Message<MSG> registered = (Message<MSG>) byType.get(message.getClass());
        if (registered == null) throw new IllegalArgumentException("unregistered message " + message.getClass().getName() + " on " + name);
        ByteBuf out = Unpooled.buffer().writeByte(registered.index());
        registered.encoder().accept(message, new FriendlyByteBuf(out));
        byte[] bytes = ByteBufUtil.getBytes(out);
        // Bytes reach the client through the host, not over a network connection as in Forge.
        Host.INSTANCE.sendToClient(target.player(), () -> {
            ByteBuf in = Unpooled.wrappedBuffer(bytes);
            byIndex.get((int) in.readUnsignedByte()).receive(new FriendlyByteBuf(in));
        });
    }

    public <MSG> void sendToServer(MSG message) {
        // Always throws, whereas Forge sends the message to the server.
        throw new UnsupportedOperationException("the stand-in host carries no server-bound messages");
    }
}
