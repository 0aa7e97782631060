// Stand-in for Minecraft 1.20.1's ServerLevel (Mojang name, SRG members).
package net.minecraft.server.level;

import it.unimi.dsi.fastutil.longs.LongLinkedOpenHashSet;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.host.Host;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    private final List<EntityEvent> entityEvents = new ArrayList<>();
    private final LongLinkedOpenHashSet changedBlocks = new LongLinkedOpenHashSet();
    private long tickSequence;

    public ServerLevel(MinecraftServer server) {
        super(false, server.m_206579_());
        this.server = server;
    }

    public MinecraftServer server() {
        return this.server;
    }

    @Override
    public GameRules m_46469_() {
        return this.server.m_129900_();
    }

    public List<ServerPlayer> m_6907_() {
        return this.players;
    }

    public void addPlayer(ServerPlayer player) {
        this.players.add(player);
        this.entities.put(player.m_19879_(), player);
    }

    public boolean addEntity(Entity entity) {
        if (entity.m_213877_() || this.entities.containsKey(entity.m_19879_()) || this.m_8791_(entity.m_20148_()) != null) {
            return false;
        }
        this.entities.put(entity.m_19879_(), entity);
        return true;
    }

    public void addLoadedEntity(Entity entity) {
        this.entities.put(entity.m_19879_(), entity);
    }

    @Override
    public boolean m_7967_(Entity entity) {
        return this.addEntity(entity);
    }

    @Nullable
    public Entity m_8791_(UUID uuid) {
        for (Entity entity : this.entities.values()) {
            if (entity.m_20148_().equals(uuid)) {
                return entity;
            }
        }
        return null;
    }

    @Override
    public void m_186460_(BlockPos pos, Block block, int delay) {
        for (ScheduledTick tick : this.scheduledTicks) {
            if (tick.pos().equals(pos) && tick.block() == block) {
                return;
            }
        }
        this.scheduledTicks.add(new ScheduledTick(pos, block, this.gameTime + delay, this.tickSequence++));
    }

    public List<ScheduledTick> scheduledTicks() {
        return this.scheduledTicks;
    }

    public void copyFrom(ServerLevel old) {
        this.blockMap().putAll(old.blockMap());
        this.changedBlocks.addAll(old.blockMap().keySet());
        this.gameTime = old.gameTime;
        this.tickSequence = old.tickSequence;
        this.scheduledTicks.addAll(old.scheduledTicks);
    }

    @Override
    protected void onBlockChanged(BlockPos pos) {
        this.changedBlocks.add(pos.m_121878_());
    }

    public long[] takeChangedBlocks() {
        long[] changed = this.changedBlocks.toLongArray();
        this.changedBlocks.clear();
        return changed;
    }

    public void tick() {
        this.gameTime++;
        List<ScheduledTick> due = new ArrayList<>();
        for (ScheduledTick tick : this.scheduledTicks) {
            if (tick.dueTime() <= this.gameTime) {
                due.add(tick);
            }
        }
        this.scheduledTicks.removeAll(due);
        // Ties break by scheduling order alone; Minecraft orders due ticks by time, then priority,
        // then scheduling order.
        due.sort(Comparator.comparingLong(ScheduledTick::dueTime).thenComparingLong(ScheduledTick::sequence));
        for (ScheduledTick tick : due) {
            BlockState state = this.m_8055_(tick.pos());
            if (state.m_60713_(tick.block())) {
                state.tick(this, tick.pos(), this.m_213780_());
            }
        }
        this.tickEntities();
    }

    /**
     * Reaches every player but the excluded one, with no distance or dimension check; Minecraft
     * sends the sound only to players in this dimension within 16 blocks, or 16 times the volume
     * when it exceeds 1.
     */
    @Override
    public void m_6263_(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        for (ServerPlayer player : this.players) {
            if (player != except && Host.INSTANCE != null) {
                Host.INSTANCE.sendToClient(player, () -> Minecraft.m_91087_().f_91073_.playLocalSound(x, y, z, sound, source, volume, pitch));
            }
        }
    }

    /**
     * Only queues the event for takeEntityEvents; Minecraft sends it at once to players tracking
     * the entity, and to the entity itself if it is a player.
     */
    @Override
    public void m_7605_(Entity entity, byte event) {
        this.entityEvents.add(new EntityEvent(entity, event));
    }

    public List<EntityEvent> takeEntityEvents() {
        List<EntityEvent> events = new ArrayList<>(this.entityEvents);
        this.entityEvents.clear();
        return events;
    }

    public record ScheduledTick(BlockPos pos, Block block, long dueTime, long sequence) {
    }

    public record EntityEvent(Entity entity, byte event) {
    }
}
