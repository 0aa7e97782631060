/*
 * Runs a capture of a structure that starts on redstone power, shows the result one position per
 * call, and then spawns a debug carrier. m_6861_ tracks the power edge in TRIGGERED. m_213897_
 * first takes a StructureCapture and starts an IncrementalStructureScan. On later calls it
 * advances that scan, sends each returned position to nearby players as a highlight packet, and
 * spawns the carrier when the scan completes. ACTIVE_SCANS and PENDING_CAPTURES are static maps
 * keyed by the packed block position, and each code path writes or clears them together.
 */
package forge.io.github.jason13official.floatater.impl.common.block;

import forge.io.github.jason13official.floatater.impl.common.entity.StructureCarrier;
import forge.io.github.jason13official.floatater.impl.common.grid.IncrementalStructureScan;
import forge.io.github.jason13official.floatater.impl.common.grid.StructureCapture;
import forge.io.github.jason13official.floatater.impl.common.network.packet.HighlightBlocksPacket;
import forge.io.github.jason13official.floatater.impl.common.registry.ModEntities;
import forge.io.github.jason13official.floatater.platform.Services;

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

public class DebugFloataterBlock extends FloataterBlock {

    /**
     * True while a scan for this position is in progress; it is set only after a capture succeeds,
     * and it is cleared on losing power, on a failed step or on completion.
     */
    public static final BooleanProperty SCANNING = BooleanProperty.m_61465_("scanning");

    /**
     * Squared radius for highlight packets: 256.0 * 256.0 = 65536, compared strictly against the
     * m_20275_ value for the block's centre.
     */
    private static final double SYNC_RANGE_SQ = 256.0 * 256.0;

    /**
     * Static, so every instance and every level share it; keys are pos.m_121878_() values, and
     * entries are added and removed together with PENDING_CAPTURES.
     */
    private static final Map<Long, IncrementalStructureScan> ACTIVE_SCANS = new HashMap<>();
    /**
     * Holds the capture taken on the first call, so the carrier is built from that snapshot rather
     * than from a new scan at completion.
     */
    private static final Map<Long, StructureCapture> PENDING_CAPTURES = new HashMap<>();

    public DebugFloataterBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Adds SCANNING=false to the default state that the parent constructor set.
        m_49959_(m_49966_().m_61124_(SCANNING, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // The parent's two properties are listed again because this override replaces the parent's
        // builder call.
        builder.m_61104_(FACING, TRIGGERED, SCANNING);
    }

    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block neighborBlock,
                        BlockPos neighborPos, boolean isMoving) {
        boolean powered = level.m_276867_(pos);
        boolean wasTriggered = state.m_61143_(TRIGGERED);

        // Only a change in power acts; repeated updates at the same power do nothing.
        if (powered != wasTriggered) {
            if (powered) {
                level.m_186460_(pos, this, 1);
                level.m_7731_(pos, state.m_61124_(TRIGGERED, true), 2);
            } else {
                // Losing power drops any scan in progress and clears SCANNING, so the next
                // m_213897_ call returns at the TRIGGERED check.
                ACTIVE_SCANS.remove(pos.m_121878_());
                PENDING_CAPTURES.remove(pos.m_121878_());
                level.m_7731_(pos, state.m_61124_(TRIGGERED, false).m_61124_(SCANNING, false), 2);
            }
        }
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Skips calls that arrive after power was removed.
        if (!state.m_61143_(TRIGGERED)) {
            return;
        }

        Direction facing = state.m_61143_(FACING);

        // On the first call, if scan finds nothing, no state changes and m_186460_ is not called,
        // so nothing more happens until another rising power edge.
        if (!state.m_61143_(SCANNING)) {
            StructureCapture.scan(level, pos, facing).ifPresent(capture -> {
                PENDING_CAPTURES.put(pos.m_121878_(), capture);
                ACTIVE_SCANS.put(pos.m_121878_(), new IncrementalStructureScan(level, pos, facing));
                level.m_7731_(pos, state.m_61124_(SCANNING, true), 2);
                level.m_186460_(pos, this, 1);
            });
        } else {
            IncrementalStructureScan scan = ACTIVE_SCANS.get(pos.m_121878_());
            // Null here means SCANNING is set without a map entry; returning without m_186460_
            // leaves SCANNING set until power is removed.
            if (scan == null) {
                return;
            }

            OptionalLong result = scan.step();
            // An empty step aborts the scan: both entries are dropped and no carrier spawns.
            if (result.isEmpty()) {
                ACTIVE_SCANS.remove(pos.m_121878_());
                PENDING_CAPTURES.remove(pos.m_121878_());
                level.m_7731_(pos, state.m_61124_(SCANNING, false), 2);
                return;
            }

            sendHighlight(level, pos, result.getAsLong());

            // The highlight is sent before the completion check, so the final position is also
            // shown.
            if (scan.isComplete()) {
                StructureCapture capture = PENDING_CAPTURES.remove(pos.m_121878_());
                ACTIVE_SCANS.remove(pos.m_121878_());
                level.m_7731_(pos, state.m_61124_(SCANNING, false), 2);
                // The capture is null only if its entry was lost; the scan then ends without a
                // carrier.
                if (capture != null) {
                    spawnCarrier(level, pos, facing, capture);
                }
            } else {
                // m_186460_ is called only here while scanning, so stepping goes on one position
                // per call until the scan completes or fails.
                level.m_186460_(pos, this, 1);
            }
        }
    }

    /**
     * Wraps one packed position in a one-element list and sends it to each player in this level
     * whose m_20275_ value for the block centre is below 65536; for example, 40000 receives it and
     * 90000 does not.
     */
    private void sendHighlight(ServerLevel level, BlockPos pos, long packed) {
        LongArrayList single = new LongArrayList(1);
        single.add(packed);
        HighlightBlocksPacket packet = new HighlightBlocksPacket(single);
        for (ServerPlayer player : level.m_6907_()) {
            if (player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) < SYNC_RANGE_SQ) {
                Services.PLATFORM.S2CHighlightBlocks(packet, player);
            }
        }
    }

    @Override
    protected void spawnCarrier(ServerLevel level, BlockPos pos, Direction facing, StructureCapture capture) {
        StructureCarrier carrier = new StructureCarrier(ModEntities.STRUCTURE_CARRIER, level);
        var minPos = capture.minPos();
        carrier.m_6027_(minPos.m_123341_(), minPos.m_123342_(), minPos.m_123343_());
        carrier.setStructureBlocks(capture.blocks());
        carrier.setStructureBiome(level.m_204166_(pos));
        carrier.setMovement(facing, capture.engines() * 0.1f);
        carrier.setDebugMode(true);
        // The captured blocks are removed from the level before the carrier is added.
        capture.remove(level);
        level.m_7967_(carrier);
        carrier.sendStructureData();
    }

}
