// Stand-in for the common module's example loader: registers the content, supplies the platform helper and levels, runs the host.
package example;

import com.mojang.blaze3d.vertex.PoseStack;

import common.io.github.jason13official.floatater.Constants;
import common.io.github.jason13official.floatater.Floatater;
import common.io.github.jason13official.floatater.FloataterClient;
import common.io.github.jason13official.floatater.api.common.grid.MovingStructureAccessor;
import common.io.github.jason13official.floatater.impl.client.renderer.ClientMovingStructure;
import common.io.github.jason13official.floatater.impl.client.renderer.StructureCarrierRenderer;
import common.io.github.jason13official.floatater.impl.client.renderer.StructureControlBlockRenderer;
import common.io.github.jason13official.floatater.impl.common.entity.StructureCarrier;
import common.io.github.jason13official.floatater.impl.common.grid.MovingStructure;
import common.io.github.jason13official.floatater.impl.common.network.packet.AddMovingStructurePacket;
import common.io.github.jason13official.floatater.impl.common.network.packet.HighlightBlocksPacket;
import common.io.github.jason13official.floatater.impl.common.registry.ModBlocks;
import common.io.github.jason13official.floatater.impl.common.registry.ModEntities;
import common.io.github.jason13official.floatater.impl.common.registry.ModGameRules;
import common.io.github.jason13official.floatater.impl.common.registry.ModItems;
import common.io.github.jason13official.floatater.impl.common.registry.ModTabs;
import common.io.github.jason13official.floatater.platform.services.IPlatformHelper;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.host.Host;
import net.minecraft.host.HostHooks;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.GameRules;

public class CommonExample {
    public static void main(String[] args) {
        Floatater.init();
        ModBlocks.register((block, id) -> Registry.m_122965_(BuiltInRegistries.f_256975_, id, block));
        ModItems.register((item, id) -> Registry.m_122965_(BuiltInRegistries.f_257033_, id, item));
        ModTabs.register((tab, id) -> Registry.m_122965_(BuiltInRegistries.f_279662_, id, tab));
        ModEntities.register((type, id) -> Registry.m_122965_(BuiltInRegistries.f_256780_, id, type));
        ModGameRules.FLOATATER_SIZE_LIMIT = GameRules.m_46189_("floataterSizeLimit", GameRules.Category.MISC, GameRules.IntegerValue.create(32, 1));
        FloataterClient.init();
        EntityRenderers.register(ModEntities.STRUCTURE_CARRIER, StructureCarrierRenderer::new);
        EntityRenderers.register(ModEntities.SLIME_BALL, ThrownItemRenderer::new);
        EntityRenderers.register(ModEntities.STRUCTURE_CONTROL_BLOCK, StructureControlBlockRenderer::new);
        Host host = Host.create(new HostHooks() {
            @Override
            public ServerLevel createServerLevel(MinecraftServer server) {
                return new ExampleServerLevel(server);
            }

            @Override
            public ClientLevel createClientLevel(Minecraft mc) {
                return new ExampleClientLevel(mc);
            }

            @Override
            public void serverStarted(MinecraftServer server) {
                Floatater.SERVER_REFERENCE = server;
            }

            @Override
            public void renderLevel(PoseStack pose, float partialTick) {
                for (ClientMovingStructure structure : ((ExampleClientLevel) Minecraft.m_91087_().f_91073_).floatater$getStructures()) {
                    structure.getRenderer().render(pose, partialTick);
                }
            }
        });
        host.start();
        host.runConsole(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)), System.out);
    }

    private static void send(ServerPlayer to, Consumer<FriendlyByteBuf> encoder, Consumer<FriendlyByteBuf> receiver) {
        ByteBuf out = Unpooled.buffer();
        encoder.accept(new FriendlyByteBuf(out));
        byte[] bytes = ByteBufUtil.getBytes(out);
        Host.INSTANCE.sendToClient(to, () -> receiver.accept(new FriendlyByteBuf(Unpooled.wrappedBuffer(bytes))));
    }

    private static void addStructure(AddMovingStructurePacket packet) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) {
            return;
        }
        Entity entity = level.m_6815_(packet.entityId());
        if (entity instanceof StructureCarrier carrier) {
            ClientMovingStructure structure = new ClientMovingStructure(level, carrier);
            structure.setBlocks(packet.blocks());
            structure.setBiome(packet.biome());
            carrier.setStructure(structure);
            ((MovingStructureAccessor) level).floatater$registerStructure(carrier.m_20148_(), structure);
        }
    }

    private static void highlight(HighlightBlocksPacket packet) {
        Minecraft mc = Minecraft.m_91087_();
        for (long pos : packet.positions()) {
            mc.f_91064_.f_113430_.m_113524_(BlockPos.m_122022_(pos), 0xFF00FF00, "", 5000);
        }
    }

    public static class Platform implements IPlatformHelper {
        @Override
        public String getPlatformName() {
            return "Common";
        }

        @Override
        public boolean isModLoaded(String modId) {
            return Constants.MOD_ID.equals(modId);
        }

        @Override
        public boolean isDevelopmentEnvironment() {
            return false;
        }

        @Override
        public CreativeModeTab.Builder tabBuilder() {
            return CreativeModeTab.builder();
        }

        @Override
        public void S2CAddMovingStructure(AddMovingStructurePacket packet, ServerPlayer player) {
            send(player, buf -> AddMovingStructurePacket.encode(packet, buf), buf -> {
                AddMovingStructurePacket received = AddMovingStructurePacket.decode(buf);
                Host.INSTANCE.executeOnClient(() -> addStructure(received));
            });
        }

        @Override
        public void S2CHighlightBlocks(HighlightBlocksPacket packet, ServerPlayer player) {
            send(player, buf -> HighlightBlocksPacket.encode(packet, buf), buf -> {
                HighlightBlocksPacket received = HighlightBlocksPacket.decode(buf);
                Host.INSTANCE.executeOnClient(() -> highlight(received));
            });
        }
    }

    public static class ExampleServerLevel extends ServerLevel implements MovingStructureAccessor {
        private final Map<UUID, MovingStructure> structures = new Object2ObjectOpenHashMap<>();

        public ExampleServerLevel(MinecraftServer server) {
            super(server);
        }

        @Override
        public MovingStructure floatater$createMovingStructure(StructureCarrier carrier) {
            return new MovingStructure(this, carrier);
        }

        @Override
        public MovingStructure floatater$getStructure(UUID id) {
            this.structures.values().removeIf(structure -> structure.carrier().m_213877_());
            return this.structures.get(id);
        }

        @Override
        public Iterable<? extends MovingStructure> floatater$getStructures() {
            this.structures.values().removeIf(structure -> structure.carrier().m_213877_());
            return this.structures.values();
        }

        @Override
        public void floatater$registerStructure(UUID uuid, MovingStructure structure) {
            this.structures.put(uuid, structure);
        }

        @Override
        public boolean addEntity(Entity entity) {
            boolean added = super.addEntity(entity);
            if (added && entity instanceof StructureCarrier carrier) {
                this.structures.put(carrier.m_20148_(), carrier.structure());
            }
            return added;
        }
    }

    public static class ExampleClientLevel extends ClientLevel implements MovingStructureAccessor {
        private final Map<UUID, ClientMovingStructure> structures = new Object2ObjectOpenHashMap<>();

        public ExampleClientLevel(Minecraft mc) {
            super(mc);
        }

        @Override
        public MovingStructure floatater$createMovingStructure(StructureCarrier carrier) {
            return new ClientMovingStructure(this, carrier);
        }

        @Override
        public MovingStructure floatater$getStructure(UUID id) {
            return this.structures.get(id);
        }

        @Override
        public Iterable<ClientMovingStructure> floatater$getStructures() {
            return this.structures.values();
        }

        @Override
        public void floatater$registerStructure(UUID uuid, MovingStructure structure) {
            if (structure instanceof ClientMovingStructure clientStructure) {
                this.structures.put(uuid, clientStructure);
            }
        }

        @Override
        public void removeEntity(int id, Entity.RemovalReason reason) {
            super.removeEntity(id, reason);
            this.structures.values().removeIf(structure -> {
                if (structure.carrier().m_19879_() == id) {
                    structure.close();
                    return true;
                }
                return false;
            });
        }
    }
}
