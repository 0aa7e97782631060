/*
 * Debug form of the floatater block that spreads structure capture across scheduled ticks and
 * highlights each scanned position to nearby players. A rising power edge schedules a tick. The
 * first tick captures the structure, stores the capture and a new IncrementalStructureScan in
 * static maps keyed by the packed block position, sets SCANNING and reschedules. Each later tick
 * advances the scan one step, and once it completes, launches the stored capture as a carrier in
 * debug mode. Losing power or an empty step clears both map entries and SCANNING.
 */
package fabric.io.github.jason13official.floatater.impl.common.block;

import fabric.io.github.jason13official.floatater.impl.common.entity.StructureCarrier;
import fabric.io.github.jason13official.floatater.impl.common.grid.IncrementalStructureScan;
import fabric.io.github.jason13official.floatater.impl.common.grid.StructureCapture;
import fabric.io.github.jason13official.floatater.impl.common.network.packet.HighlightBlocksPacket;
import fabric.io.github.jason13official.floatater.impl.common.registry.ModEntities;
import fabric.io.github.jason13official.floatater.platform.Services;

import it.unimi.dsi.fastutil.longs.LongArrayList;

import java.util.HashMap;
import java.util.Map;
import java.util.OptionalLong;

import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2746;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

public class DebugFloataterBlock extends FloataterBlock {
    /** True while this block is running an incremental structure scan */
    public static final class_2746 SCANNING = class_2746.method_11825("scanning");

    /** Squared distance within which players receive scan highlights */
    private static final double SYNC_RANGE_SQ = 65536.0;

    /**
     * Shared by every instance and keyed only by the packed position. Entries are added together
     * with PENDING_CAPTURES and removed together with it.
     */
    private static final Map<Long, IncrementalStructureScan> ACTIVE_SCANS = new HashMap<>();
    /**
     * Holds the capture taken when scanning starts until the scan completes, when spawnCarrier
     * uses it.
     */
    private static final Map<Long, StructureCapture> PENDING_CAPTURES = new HashMap<>();

    public DebugFloataterBlock(class_4970.class_2251 properties) {
        super(properties);
        // Adds SCANNING=false to the default state, which already carries the parent's FACING and
        // TRIGGERED values.
        method_9590(method_9564().method_11657(SCANNING, false));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // All three properties have to be listed here, because this override replaces the parent's
        // property list.
        builder.method_11667(FACING, TRIGGERED, SCANNING);
    }

    // Losing power cancels an active scan immediately
    @Override
    public void method_9612(class_2680 state, class_1937 level, class_2338 pos, class_2248 block, class_2338 neighborPos, boolean movedByPiston) {
        boolean shouldTrigger = level.method_49803(pos);
        boolean isTriggered = state.method_11654(TRIGGERED);

        if (shouldTrigger != isTriggered) {
            if (shouldTrigger) {
                level.method_39279(pos, this, 1);
                level.method_8652(pos, state.method_11657(TRIGGERED, true), 2);
            } else {
                // The scan and its capture are dropped before SCANNING is cleared, so a later
                // power pulse starts a fresh scan.
                ACTIVE_SCANS.remove(pos.method_10063());
                PENDING_CAPTURES.remove(pos.method_10063());
                level.method_8652(pos, state.method_11657(TRIGGERED, false).method_11657(SCANNING, false), 2);
            }
        }
    }

    // Each scheduled tick either starts a new scan or advances the active one by
    // one step, rescheduling itself until the structure is fully captured
    @Override
    public void method_9588(class_2680 state, class_3218 level, class_2338 pos, class_5819 random) {
        // A tick that arrives after power was lost does nothing.
        if (!state.method_11654(TRIGGERED)) {
            return;
        }

        class_2350 direction = state.method_11654(FACING);

        if (!state.method_11654(SCANNING)) {
            // If the scan finds no structure, nothing is stored and no tick is rescheduled. The
            // block stays triggered and idle until power is removed and restored.
            StructureCapture.scan(level, pos, direction).ifPresent(capture -> {
                PENDING_CAPTURES.put(pos.method_10063(), capture);
                ACTIVE_SCANS.put(pos.method_10063(), new IncrementalStructureScan(level, pos, direction));
                level.method_8652(pos, state.method_11657(SCANNING, true), 2);
                level.method_39279(pos, this, 1);
            });

        } else {
            IncrementalStructureScan scan = ACTIVE_SCANS.get(pos.method_10063());
            // When the state says SCANNING but no scan is stored, the method returns without
            // rescheduling. SCANNING then stays true until power is lost.
            if (scan == null) {
                return;
            }
            OptionalLong result = scan.step();

            // An empty step aborts the scan: no carrier is spawned and the stored capture is
            // discarded.
            if (result.isEmpty()) {
                ACTIVE_SCANS.remove(pos.method_10063());
                PENDING_CAPTURES.remove(pos.method_10063());
                level.method_8652(pos, state.method_11657(SCANNING, false), 2);
                return;
            }

            // The highlight goes out before the completion check, so the last scanned position is
            // also sent.
            sendHighlight(level, pos, result.getAsLong());

            if (scan.isComplete()) {
                StructureCapture capture = PENDING_CAPTURES.remove(pos.method_10063());
                ACTIVE_SCANS.remove(pos.method_10063());
                level.method_8652(pos, state.method_11657(SCANNING, false), 2);

                if (capture != null) {
                    spawnCarrier(level, pos, direction, capture);
                }
            } else {
                level.method_39279(pos, this, 1);
            }
        }
    }

    private void sendHighlight(class_3218 level, class_2338 pos, long packed) {
        // Each step sends its own packet holding one position.
        LongArrayList single = new LongArrayList(1);
        single.add(packed);
        HighlightBlocksPacket packet = new HighlightBlocksPacket(single);

        for (class_3222 player : level.method_18456()) {
            // Distance is measured to the block's centre. Since 65536 is 256 squared, players
            // within 256 blocks receive the highlight.
            if (player.method_5649(pos.method_10263() + 0.5,
                    pos.method_10264() + 0.5,
                    pos.method_10260() + 0.5) < SYNC_RANGE_SQ) {
                Services.PLATFORM.S2CHighlightBlocks(packet, player);
            }
        }
    }

    @Override
    protected void spawnCarrier(class_3218 level, class_2338 pos, class_2350 direction, StructureCapture capture) {
        StructureCarrier carrier = new StructureCarrier(ModEntities.STRUCTURE_CARRIER, level);
        class_2338 minPos = capture.minPos();
        carrier.method_24203(minPos.method_10263(), minPos.method_10264(), minPos.method_10260());
        carrier.setStructureBlocks(capture.blocks());
        carrier.setStructureBiome(level.method_23753(pos));
        carrier.setMovement(direction, capture.engines() * 0.1f);
        carrier.setDebugMode(true);
        // The captured blocks are removed from the world before the carrier is added, and the
        // structure data is sent only after that.
        capture.remove(level);
        level.method_8649(carrier);
        carrier.sendStructureData();
    }
}
