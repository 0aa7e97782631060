/*
 * Directional block that launches a structure when powered. A rising redstone edge schedules a
 * tick; the tick asks StructureCapture.scan for a structure from this position and facing. If one
 * is found, its blocks are removed from the world and moved into a StructureCarrier that travels
 * along the facing at 0.1 per engine. A StructureControlBlock entity is also spawned for each
 * captured block that passes isControlBlock. While carried, movingTick gives the block a chance,
 * once per tick, to emit a particle behind it.
 */
package fabric.io.github.jason13official.floatater.impl.common.block;

import fabric.io.github.jason13official.floatater.api.common.grid.MovingTickable;
import fabric.io.github.jason13official.floatater.impl.common.entity.StructureCarrier;
import fabric.io.github.jason13official.floatater.impl.common.entity.StructureControlBlock;
import fabric.io.github.jason13official.floatater.impl.common.grid.StructureBlocks;
import fabric.io.github.jason13official.floatater.impl.common.grid.StructureCapture;
import fabric.io.github.jason13official.floatater.impl.common.registry.ModEntities;

import net.minecraft.class_1750;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2318;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2398;
import net.minecraft.class_2415;
import net.minecraft.class_243;
import net.minecraft.class_2470;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2746;
import net.minecraft.class_2753;
import net.minecraft.class_3218;
import net.minecraft.class_3481;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

import org.jetbrains.annotations.NotNull;

public class FloataterBlock extends class_2248 implements MovingTickable {
    public static final class_2753 FACING = class_2318.field_10927;
    public static final class_2746 TRIGGERED = class_2741.field_12522;

    public FloataterBlock(class_4970.class_2251 properties) {
        super(properties);
        // By default the block faces field_11043 and is not triggered.
        method_9590(field_10647.method_11664().method_11657(FACING, class_2350.field_11043).method_11657(TRIGGERED, false));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(FACING, TRIGGERED);
    }

    @Override
    public class_2680 method_9605(class_1750 context) {
        // The facing is taken from the placement context.
        return method_9564().method_11657(FACING, context.method_7715());
    }

    @Override
    public @NotNull
    class_2680 method_9598(class_2680 state, class_2470 rotation) {
        // Rotation and mirroring only change FACING; TRIGGERED is kept.
        return state.method_11657(FACING, rotation.method_10503(state.method_11654(FACING)));
    }

    @Override
    public @NotNull
    class_2680 method_9569(class_2680 state, class_2415 mirror) {
        return state.method_26186(mirror.method_10345(state.method_11654(FACING)));
    }

    // Compare powered state and tick if changed; unpowered state resets the flag immediately
    @Override
    public void method_9612(class_2680 state, class_1937 level, class_2338 pos, class_2248 block, class_2338 neighborPos, boolean movedByPiston) {
        boolean shouldTrigger = level.method_49803(pos);
        boolean isTriggered = state.method_11654(TRIGGERED);

        if (shouldTrigger != isTriggered) {
            if (shouldTrigger) {
                // The tick is scheduled only on a rising edge. Losing power just clears the flag,
                // so each pulse launches at most once.
                level.method_39279(pos, this, 1);
                level.method_8652(pos, state.method_11657(TRIGGERED, true), 2);
            } else {
                level.method_8652(pos, state.method_11657(TRIGGERED, false), 2);
            }
        }
    }

    @Override
    public void method_9588(class_2680 state, class_3218 level, class_2338 pos, class_5819 random) {
        // Unlike the debug subclass, there is no TRIGGERED check here, so any scheduled tick
        // attempts a capture.
        class_2350 direction = state.method_11654(FACING);
        // An empty result leaves the world and the block unchanged.
        StructureCapture.scan(level, pos, direction)
                .ifPresent(capture -> spawnCarrier(level, pos, direction, capture));
    }

    protected void spawnCarrier(class_3218 level, class_2338 pos, class_2350 direction, StructureCapture capture) {
        StructureCarrier carrier = new StructureCarrier(ModEntities.STRUCTURE_CARRIER, level);
        class_2338 minPos = capture.minPos();
        // The carrier sits at the capture's minimum corner, so local (0,0,0) maps to minPos.
        carrier.method_24203(minPos.method_10263(), minPos.method_10264(), minPos.method_10260());
        carrier.setStructureBlocks(capture.blocks());
        carrier.setStructureBiome(level.method_23753(pos));
        carrier.setMovement(direction, capture.engines() * 0.1f);
        // The blocks are removed before the carrier joins the level, and the structure data is
        // sent only after it has been added.
        capture.remove(level);
        level.method_8649(carrier);
        carrier.sendStructureData();

        // Spawn control blocks for interactive structure blocks
        StructureBlocks blocks = capture.blocks();
        // Scans the whole captured box. Local (2,1,3) with minPos (100,64,-20) puts the entity at
        // (102.5, 65, -16.5): centred horizontally and on the cell's floor.
        for (int x = 0; x < blocks.sizeX(); x++) {
            for (int y = 0; y < blocks.sizeY(); y++) {
                for (int z = 0; z < blocks.sizeZ(); z++) {
                    class_2680 state = blocks.getBlockState(x, y, z);
                    if (isControlBlock(state)) {
                        StructureControlBlock controlBlock = new StructureControlBlock(ModEntities.STRUCTURE_CONTROL_BLOCK, level);
                        // Each control entity stores the carrier's method_5667 value and its own
                        // local cell, which keeps its link to the structure.
                        controlBlock.setCarrier(carrier.method_5667(), new class_2338(x, y, z));
                        controlBlock.method_5814(minPos.method_10263() + x + 0.5,
                                minPos.method_10264() + y,
                                minPos.method_10260() + z + 0.5);
                        level.method_8649(controlBlock);
                    }
                }
            }
        }
    }

    private static boolean isControlBlock(class_2680 state) {
        // A block counts as a control block if it has either of the two tags or is exactly block
        // field_10363.
        return state.method_26164(class_3481.field_15493)
                || state.method_26164(class_3481.field_24076)
                || state.method_27852(class_2246.field_10363);
    }

    @Override
    public void movingTick(class_1937 level, StructureBlocks blocks, class_2680 state,
                           class_2338 relativePos, class_243 worldPos, class_2350 movementDirection) {
        // Runs only when level.method_8608() is true.
        if (!level.method_8608()) return;
        class_2350 facing = state.method_11654(FACING);
        // Runs only when the structure moves the way this block faces and the block was triggered
        // when captured.
        if (movementDirection != facing || !state.method_11654(TRIGGERED)) return;
        // A random boolean gates each call, so on average about half the calls go on to the air
        // check.
        if (level.method_8409().method_43056()) {
            class_2350 back = facing.method_10153();
            // The neighbour check uses structure-local coordinates, so no particle appears when
            // the cell behind is occupied within the structure.
            if (blocks.isAirAt(relativePos.method_10093(back))) {
                // Centre of the back face: worldPos (10,64,5) facing +x gives back = -x, so
                // (10.5,64.5,5.5) + (-0.5,0,0) = (10,64.5,5.5).
                class_243 particlePos = worldPos.method_1031(0.5, 0.5, 0.5)
                        .method_1031(back.method_10148() * 0.5, back.method_10164() * 0.5, back.method_10165() * 0.5);
                level.method_8406(class_2398.field_11204, particlePos.field_1352, particlePos.field_1351, particlePos.field_1350, 0.0, 0.0, 0.0);
            }
        }
    }
}
