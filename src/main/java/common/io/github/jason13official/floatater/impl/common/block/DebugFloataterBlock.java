/*
 * Turns a powered engine block into a moving carrier, but first walks the structure one position
 * per scheduled tick so each visited position can be highlighted for nearby players. On the first
 * tick after a rising edge it takes the whole capture at once and stores it along with a fresh
 * stepwise scan. Both are kept in static maps keyed by the block's packed position. Later ticks
 * advance the scan, send one highlight and reschedule until the scan finishes. The stored capture
 * is then spawned as a carrier with debug mode on. Losing power or an empty step drops both map
 * entries and clears SCANNING.
 */
package common.io.github.jason13official.floatater.impl.common.block;

import common.io.github.jason13official.floatater.impl.common.entity.StructureCarrier;
import common.io.github.jason13official.floatater.impl.common.grid.IncrementalStructureScan;
import common.io.github.jason13official.floatater.impl.common.grid.StructureCapture;
import common.io.github.jason13official.floatater.impl.common.network.packet.HighlightBlocksPacket;
import common.io.github.jason13official.floatater.impl.common.registry.ModEntities;
import common.io.github.jason13official.floatater.platform.Services;

import it.unimi.dsi.fastutil.longs.LongArrayList;

import java.util.HashMap;
import java.util.Map;
import java.util.OptionalLong;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * Debug variant of {@link FloataterBlock} that scans the structure incrementally across
 * scheduled ticks, highlighting every position it visits before spawning the carrier.
 *
 * <p>On each tick while powered, {@link IncrementalStructureScan#step()} visits one position and
 * its packed value is sent to all players within {@link #SYNC_RANGE_SQ} as a
 * {@link HighlightBlocksPacket}. Once the scan is complete, the {@link StructureCapture}
 * is removed from the world and a {@link StructureCarrier} is spawned with debug mode on.
 */
public class DebugFloataterBlock extends FloataterBlock {

    /**
     * True from the tick that stores the capture until the stepwise scan finishes, aborts or loses
     * power; the tick handler uses it to choose between starting a scan and advancing one.
     */
    public static final BooleanProperty SCANNING = BooleanProperty.m_61465_("scanning");
    /**
     * 256 blocks squared (65536), so it can be compared directly against squared player distances
     * without a square root.
     */
    private static final double SYNC_RANGE_SQ = 256.0 * 256.0;

    /**
     * Shared by every instance and keyed only by the block's packed position; entries exist from
     * scan start until completion, abort or loss of power, and are not saved with the world.
     */
    private static final Map<Long, IncrementalStructureScan> ACTIVE_SCANS = new HashMap<>();
    /**
     * The capture here is taken whole when the scan starts and is what finally gets spawned; the
     * stepwise scan only paces the work and picks what to highlight.
     */
    private static final Map<Long, StructureCapture> PENDING_CAPTURES = new HashMap<>();

    public DebugFloataterBlock(BlockBehaviour.Properties settings) {
        super(settings);
        // Keeps the parent's defaults (north, not triggered) and adds SCANNING false on top.
        m_49959_(m_49966_().m_61124_(SCANNING, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Replaces the parent's property list, so FACING and TRIGGERED must be listed again
        // alongside SCANNING.
        builder.m_61104_(FACING, TRIGGERED, SCANNING);
    }

    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block sourceBlock, BlockPos sourcePos, boolean notify) {
        boolean isPowered = level.m_276867_(pos);
        boolean wasTriggered = state.m_61143_(TRIGGERED);
        if (isPowered != wasTriggered) {
            if (isPowered) {
                level.m_186460_(pos, this, 1);
                level.m_7731_(pos, state.m_61124_(TRIGGERED, true), 2);
            } else {
                // Dropping the entries cancels the scan; a tick that is already scheduled still
                // fires but stops at the TRIGGERED check below.
                ACTIVE_SCANS.remove(pos.m_121878_());
                PENDING_CAPTURES.remove(pos.m_121878_());
                level.m_7731_(pos, state.m_61124_(TRIGGERED, false).m_61124_(SCANNING, false), 2);
            }
        }
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Guards against ticks that were scheduled before power was lost.
        if (!state.m_61143_(TRIGGERED)) return;

        Direction facing = state.m_61143_(FACING);

        // First tick: if the scan finds no structure, nothing is stored or rescheduled and the
        // block just stays triggered.
        if (!state.m_61143_(SCANNING)) {
            StructureCapture.scan(level, pos, facing).ifPresent(capture -> {
                PENDING_CAPTURES.put(pos.m_121878_(), capture);
                ACTIVE_SCANS.put(pos.m_121878_(), new IncrementalStructureScan(level, pos, facing));
                level.m_7731_(pos, state.m_61124_(SCANNING, true), 2);
                level.m_186460_(pos, this, 1);
            });
            return;
        }

        // Null when the entries were removed in between, for example by a power loss followed by
        // power returning while SCANNING was still set.
        IncrementalStructureScan scan = ACTIVE_SCANS.get(pos.m_121878_());
        if (scan == null) return;

        OptionalLong visited = scan.step();
        // An empty step ends the run without spawning; the stored capture is thrown away and the
        // structure stays in the world.
        if (visited.isEmpty()) {
            ACTIVE_SCANS.remove(pos.m_121878_());
            PENDING_CAPTURES.remove(pos.m_121878_());
            level.m_7731_(pos, state.m_61124_(SCANNING, false), 2);
            return;
        }

        sendHighlight(level, pos, visited.getAsLong());

        // Example: a structure whose scan visits 5 positions takes the setup tick plus 5 stepping
        // ticks, one highlight each, and spawns on the fifth.
        if (scan.isComplete()) {
            StructureCapture capture = PENDING_CAPTURES.remove(pos.m_121878_());
            ACTIVE_SCANS.remove(pos.m_121878_());
            level.m_7731_(pos, state.m_61124_(SCANNING, false), 2);
            if (capture != null) {
                spawnCarrier(level, pos, facing, capture);
            }
        } else {
            level.m_186460_(pos, this, 1);
        }
    }

    /**
     * Wraps the single packed position in a one-element list because the packet carries a list of
     * positions.
     */
    private void sendHighlight(ServerLevel level, BlockPos pos, long packed) {
        LongArrayList list = new LongArrayList(1);
        list.add(packed);
        HighlightBlocksPacket packet = new HighlightBlocksPacket(list);
        for (ServerPlayer player : level.m_6907_()) {
            // Distance is measured to the block's centre, so players less than 256 blocks from it
            // receive the packet.
            if (player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) < SYNC_RANGE_SQ) {
                Services.PLATFORM.S2CHighlightBlocks(packet, player);
            }
        }
    }

    /**
     * Same steps as the parent's version, with debug mode set before the entity is added; this
     * version does not walk the blocks to spawn control-block entities.
     */
    @Override
    protected void spawnCarrier(ServerLevel level, BlockPos pos, Direction facing, StructureCapture capture) {
        StructureCarrier carrier = new StructureCarrier(ModEntities.STRUCTURE_CARRIER, level);
        BlockPos originPos = capture.minPos();
        carrier.m_6027_(originPos.m_123341_(), originPos.m_123342_(), originPos.m_123343_());
        carrier.setStructureBlocks(capture.blocks());
        carrier.setStructureBiome(level.m_204166_(pos));
        carrier.setMovement(facing, capture.engines() * 0.1f);
        carrier.setDebugMode(true);
        capture.remove(level);
        level.m_7967_(carrier);
        carrier.sendStructureData();
    }
}
