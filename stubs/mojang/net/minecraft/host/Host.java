// Stand-in host: one server level and one client level with one player, ticked and driven by console lines.
package net.minecraft.host;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexFormat;

import it.unimi.dsi.fastutil.ints.Int2ObjectLinkedOpenHashMap;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.BlockStates;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Runs a server level and a client level side by side in one process, with the one player mirrored
 * into both; console lines drive it, and each tick copies block changes, new entities, tracked
 * movement and entity events from server to client. Unlike Minecraft, nothing crosses a network
 * connection: client-bound packets and client work are queued Runnables that are drained within
 * the same tick, after the server tick and before the client tick.
 */
public final class Host {
    public static Host INSTANCE;
    private static final int LERP_STEPS = 3;
    private static final int FILL_LIMIT = 32768;
    private final HostHooks hooks;
    private final MinecraftServer server;
    private final Minecraft minecraft;
    private ServerPlayer player;
    private final LocalPlayer localPlayer;
    private ServerLevel level;
    private ClientLevel clientLevel;
    private final ArrayDeque<Runnable> packets = new ArrayDeque<>();
    private final ArrayDeque<Runnable> clientWork = new ArrayDeque<>();
    private final Int2ObjectLinkedOpenHashMap<Tracked> tracked = new Int2ObjectLinkedOpenHashMap<>();
    private Map<EntityType<?>, EntityRenderer<?>> renderers;

    private Host(HostHooks hooks) {
        INSTANCE = this;
        this.hooks = hooks;
        this.server = new MinecraftServer(RegistryAccess.BUILT_IN, new GameRules());
        this.minecraft = new Minecraft(RegistryAccess.BUILT_IN);
        this.level = hooks.createServerLevel(this.server);
        this.player = new ServerPlayer(this.level);
        this.level.addPlayer(this.player);
        this.clientLevel = hooks.createClientLevel(this.minecraft);
        this.minecraft.f_91073_ = this.clientLevel;
        this.localPlayer = new LocalPlayer(this.clientLevel);
        this.localPlayer.setId(this.player.m_19879_());
        this.localPlayer.setUUID(this.player.m_20148_());
        this.clientLevel.putEntity(this.localPlayer);
        this.minecraft.f_91074_ = this.localPlayer;
    }

    public static Host create(HostHooks hooks) {
        return new Host(hooks);
    }

    public MinecraftServer server() {
        return this.server;
    }

    public ServerLevel level() {
        return this.level;
    }

    public ClientLevel clientLevel() {
        return this.clientLevel;
    }

    public ServerPlayer player() {
        return this.player;
    }

    public void start() {
        this.hooks.serverStarted(this.server);
    }

    /**
     * The recipient is ignored, unlike a per-player server connection: every queued packet runs
     * against the single client level on the next tick.
     */
    public void sendToClient(ServerPlayer to, Runnable receive) {
        this.packets.add(receive);
    }

    public void executeOnClient(Runnable work) {
        this.clientWork.add(work);
    }

    public static void print(String line) {
        System.out.println(line);
    }

    public static String num(double value) {
        if (value == Math.rint(value) && Math.abs(value) < 1.0E15D) {
            return String.valueOf((long) value);
        }
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    public static String coords(double x, double y, double z) {
        return num(x) + " " + num(y) + " " + num(z);
    }

    public void runConsole(BufferedReader in, PrintStream out) {
        PrintStream previous = System.out;
        System.setOut(out);
        try {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                this.runLine(line);
            }
        } catch (IOException e) {
            print("error: " + e.getMessage());
        } finally {
            out.flush();
            System.setOut(previous);
        }
    }

    public boolean runLine(String line) {
        int comment = line.indexOf('#');
        String text = (comment < 0 ? line : line.substring(0, comment)).trim();
        if (text.isEmpty()) {
            return true;
        }
        try {
            this.run(text.split("\\s+"));
            return true;
        } catch (IllegalArgumentException e) {
            print("error: " + e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            print("error: " + e);
        }
        return false;
    }

    private void run(String[] args) {
        switch (args[0]) {
            case "setblock" -> {
                need(args, 5, "setblock x y z block");
                this.level.m_7731_(pos(args, 1), BlockStates.parse(rest(args, 4)), 3);
            }
            case "fill" -> {
                need(args, 8, "fill x1 y1 z1 x2 y2 z2 block");
                BlockPos from = pos(args, 1);
                BlockPos to = pos(args, 4);
                BlockState state = BlockStates.parse(rest(args, 7));
                long volume = (long) (Math.abs(to.m_123341_() - from.m_123341_()) + 1) * (Math.abs(to.m_123342_() - from.m_123342_()) + 1) * (Math.abs(to.m_123343_() - from.m_123343_()) + 1);
                if (volume > FILL_LIMIT) {
                    throw new IllegalArgumentException("too many blocks in the specified area (" + volume + " > " + FILL_LIMIT + ")");
                }
                for (BlockPos pos : box(from, to)) {
                    this.level.m_7731_(pos, state, 3);
                }
            }
            case "tick" -> {
                int count = args.length > 1 ? integer(args[1]) : 1;
                for (int i = 0; i < count; i++) {
                    this.tick();
                }
            }
            case "tp" -> {
                if (args.length != 4 && args.length != 6) {
                    throw new IllegalArgumentException("usage: tp x y z [yRot xRot]");
                }
                double x = decimal(args[1]);
                double y = decimal(args[2]);
                double z = decimal(args[3]);
                float yRot = args.length == 6 ? (float) decimal(args[4]) : this.player.m_146908_();
                float xRot = args.length == 6 ? (float) decimal(args[5]) : this.player.m_146909_();
                this.player.moveTo(x, y, z, yRot, xRot);
                this.player.m_20256_(new Vec3(this.player.m_20184_().f_82479_, 0, this.player.m_20184_().f_82481_));
                this.player.setOnGround(true);
                // The client player is moved directly, not through a position packet as in
                // Minecraft.
                this.localPlayer.moveTo(x, y, z, yRot, xRot);
            }
            case "use" -> this.use(args);
            case "interact" -> {
                need(args, 2, "interact id");
                Entity entity = this.level.m_6815_(integer(args[1]));
                if (entity == null || entity.m_213877_()) {
                    throw new IllegalArgumentException("no entity with id " + args[1]);
                }
                entity.m_6096_(this.player, InteractionHand.MAIN_HAND);
            }
            case "summon" -> {
                need(args, 5, "summon type x y z");
                EntityType<?> type = BuiltInRegistries.f_256780_.get(location(args[1]));
                Entity entity = type == null ? null : type.create(this.level);
                if (entity == null) {
                    throw new IllegalArgumentException("cannot summon " + args[1]);
                }
                entity.moveTo(decimal(args[2]), decimal(args[3]), decimal(args[4]), 0.0F, 0.0F);
                this.level.m_7967_(entity);
            }
            case "gamerule" -> {
                need(args, 3, "gamerule name value");
                this.server.m_129900_().set(args[1], args[2]);
            }
            case "reload" -> this.reload();
            case "blocks" -> {
                need(args, 7, "blocks x1 y1 z1 x2 y2 z2");
                BlockPos from = pos(args, 1);
                BlockPos to = pos(args, 4);
                for (int x = Math.min(from.m_123341_(), to.m_123341_()); x <= Math.max(from.m_123341_(), to.m_123341_()); x++) {
                    for (int y = Math.min(from.m_123342_(), to.m_123342_()); y <= Math.max(from.m_123342_(), to.m_123342_()); y++) {
                        for (int z = Math.min(from.m_123343_(), to.m_123343_()); z <= Math.max(from.m_123343_(), to.m_123343_()); z++) {
                            BlockState state = this.level.m_8055_(new BlockPos(x, y, z));
                            if (!state.m_60795_()) {
                                print(x + " " + y + " " + z + " " + state);
                            }
                        }
                    }
                }
            }
            case "entities" -> {
                need(args, 1, "entities");
                for (Entity entity : this.level.entities()) {
                    print(entity.m_19879_() + " " + BuiltInRegistries.f_256780_.getKey(entity.getType()) + " "
                            + coords(entity.m_20185_(), entity.m_20186_(), entity.m_20189_()) + " " + entity.saveWithoutId(new CompoundTag()));
                }
            }
            default -> throw new IllegalArgumentException("unknown command " + args[0]);
        }
    }

    private void use(String[] args) {
        if (args.length != 2 && args.length != 6) {
            throw new IllegalArgumentException("usage: use item [x y z face]");
        }
        Item item = BuiltInRegistries.f_257033_.get(location(args[1]));
        if (item == null) {
            throw new IllegalArgumentException("unknown item " + args[1]);
        }
        this.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
        if (args.length == 6) {
            BlockPos pos = pos(args, 2);
            Direction face = Direction.m_122402_(args[5]);
            if (face == null) {
                throw new IllegalArgumentException("unknown face " + args[5]);
            }
            Vec3 hit = new Vec3(pos.m_123341_() + 0.5D + face.m_122429_() * 0.5D, pos.m_123342_() + 0.5D + face.m_122430_() * 0.5D, pos.m_123343_() + 0.5D + face.m_122431_() * 0.5D);
            // Only the item's useOn runs; the clicked block's own use is never tried, whereas
            // Minecraft asks the block first.
            InteractionResult result = item.m_6225_(new UseOnContext(this.player, InteractionHand.MAIN_HAND, new BlockHitResult(hit, face, pos, false)));
            if (result != InteractionResult.PASS) {
                return;
            }
        }
        item.m_7203_(this.level, this.player, InteractionHand.MAIN_HAND);
    }

    private void tick() {
        this.level.tick();
        this.sync();
        for (Runnable packet = this.packets.poll(); packet != null; packet = this.packets.poll()) {
            packet.run();
        }
        for (Runnable work = this.clientWork.poll(); work != null; work = this.clientWork.poll()) {
            work.run();
        }
        this.clientLevel.tick();
        this.render();
    }

    /**
     * New entities appear on the client in the same tick they are added, and tracked changes are
     * copied every tick, whereas Minecraft's entity tracker spawns entities only within tracking
     * range and sends moves at each entity type's update interval.
     */
    private void sync() {
        for (long packed : this.level.takeChangedBlocks()) {
            BlockPos pos = BlockPos.m_122022_(packed);
            this.clientLevel.m_7731_(pos, this.level.m_8055_(pos), 0);
        }
        for (Entity entity : new ArrayList<>(this.level.entities())) {
            if (entity instanceof Player || entity.m_213877_() || this.tracked.containsKey(entity.m_19879_())) {
                continue;
            }
            Entity copy = entity.getType().create(this.clientLevel);
            if (copy == null) {
                continue;
            }
            copy.setId(entity.m_19879_());
            copy.setUUID(entity.m_20148_());
            copy.moveTo(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity.m_146908_(), entity.m_146909_());
            copy.m_20256_(entity.m_20184_());
            entity.m_20088_().copyAllTo(copy.m_20088_());
            this.clientLevel.putEntity(copy);
            this.tracked.put(entity.m_19879_(), new Tracked(entity, copy));
            entity.m_6457_(this.player);
        }
        for (Tracked entry : this.tracked.values()) {
            if (!entry.server.m_213877_()) {
                entry.update();
            }
        }
        for (ServerLevel.EntityEvent event : this.level.takeEntityEvents()) {
            Tracked entry = this.tracked.get(event.entity().m_19879_());
            if (entry != null && entry.server == event.entity()) {
                entry.client.m_7822_(event.event());
            }
        }
        for (Tracked entry : new ArrayList<>(this.tracked.values())) {
            if (entry.server.m_213877_()) {
                this.tracked.remove(entry.server.m_19879_());
                this.clientLevel.removeEntity(entry.client.m_19879_(), entry.server.getRemovalReason());
            }
        }
    }

    /**
     * Renders once per tick, with a fixed partial tick of 1 and a fresh buffer for each render
     * type, whereas Minecraft renders every frame with interpolated partial ticks.
     */
    private void render() {
        if (this.renderers == null) {
            this.renderers = EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context());
        }
        PoseStack pose = new PoseStack();
        MultiBufferSource buffers = renderType -> {
            BufferBuilder builder = new BufferBuilder(64);
            builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85811_);
            builder.setRenderType(renderType);
            return builder;
        };
        for (Entity entity : new ArrayList<>(this.clientLevel.entities())) {
            EntityRenderer<?> renderer = this.renderers.get(entity.getType());
            if (renderer != null) {
                renderer.renderAt(entity, 1.0F, pose, buffers);
            }
        }
        this.hooks.renderLevel(pose, 1.0F);
    }

    /**
     * Unlike Minecraft's /reload, which reloads data packs and keeps the level, this saves every
     * non-player entity and the player to NBT, then builds fresh server and client levels; queued
     * packets and client work are dropped, not delivered.
     */
    private void reload() {
        List<CompoundTag> saved = new ArrayList<>();
        for (Entity entity : this.level.entities()) {
            if (!(entity instanceof Player) && !entity.m_213877_()) {
                CompoundTag tag = new CompoundTag();
                tag.m_128359_("id", BuiltInRegistries.f_256780_.getKey(entity.getType()).toString());
                saved.add(entity.saveWithoutId(tag));
            }
        }
        CompoundTag playerTag = this.player.saveWithoutId(new CompoundTag());
        ServerLevel old = this.level;
        this.level = this.hooks.createServerLevel(this.server);
        this.level.copyFrom(old);
        this.player = new ServerPlayer(this.level);
        this.level.addPlayer(this.player);
        this.player.load(playerTag);
        this.clientLevel = this.hooks.createClientLevel(this.minecraft);
        this.minecraft.f_91073_ = this.clientLevel;
        this.localPlayer.setLevel(this.clientLevel);
        this.localPlayer.setId(this.player.m_19879_());
        this.clientLevel.putEntity(this.localPlayer);
        this.tracked.clear();
        this.packets.clear();
        this.clientWork.clear();
        for (CompoundTag tag : saved) {
            EntityType<?> type = BuiltInRegistries.f_256780_.get(new ResourceLocation(tag.m_128461_("id")));
            Entity entity = type == null ? null : type.create(this.level);
            if (entity != null) {
                entity.load(tag);
                this.level.addLoadedEntity(entity);
            }
        }
    }

    private static void need(String[] args, int count, String usage) {
        if (args.length != count) {
            throw new IllegalArgumentException("usage: " + usage);
        }
    }

    private static String rest(String[] args, int from) {
        return String.join("", Arrays.copyOfRange(args, from, args.length));
    }

    private static BlockPos pos(String[] args, int from) {
        return new BlockPos(integer(args[from]), integer(args[from + 1]), integer(args[from + 2]));
    }

    private static Iterable<BlockPos> box(BlockPos a, BlockPos b) {
        List<BlockPos> positions = new ArrayList<>();
        for (int x = Math.min(a.m_123341_(), b.m_123341_()); x <= Math.max(a.m_123341_(), b.m_123341_()); x++) {
            for (int y = Math.min(a.m_123342_(), b.m_123342_()); y <= Math.max(a.m_123342_(), b.m_123342_()); y++) {
                for (int z = Math.min(a.m_123343_(), b.m_123343_()); z <= Math.max(a.m_123343_(), b.m_123343_()); z++) {
                    positions.add(new BlockPos(x, y, z));
                }
            }
        }
        return positions;
    }

    private static ResourceLocation location(String id) {
        try {
            return new ResourceLocation(id);
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("bad id " + id);
        }
    }

    private static int integer(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("not an integer: " + text);
        }
    }

    private static double decimal(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("not a number: " + text);
        }
    }

    private static final class Tracked {
        private final Entity server;
        private final Entity client;
        private Vec3 position;
        private float yRot;
        private float xRot;
        private Vec3 motion;

        Tracked(Entity server, Entity client) {
            this.server = server;
            this.client = client;
            this.position = server.m_20182_();
            this.yRot = server.m_146908_();
            this.xRot = server.m_146909_();
            this.motion = server.m_20184_();
        }

        void update() {
            if (!this.position.equals(this.server.m_20182_()) || this.yRot != this.server.m_146908_() || this.xRot != this.server.m_146909_()) {
                this.position = this.server.m_20182_();
                this.yRot = this.server.m_146908_();
                this.xRot = this.server.m_146909_();
                this.client.m_6453_(this.position.f_82479_, this.position.f_82480_, this.position.f_82481_, this.yRot, this.xRot, LERP_STEPS, false);
            }
            if (!this.motion.equals(this.server.m_20184_())) {
                this.motion = this.server.m_20184_();
                this.client.m_20256_(this.motion);
            }
            if (this.server.m_20088_().isDirty()) {
                this.server.m_20088_().copyDirtyTo(this.client.m_20088_());
            }
        }
    }
}
