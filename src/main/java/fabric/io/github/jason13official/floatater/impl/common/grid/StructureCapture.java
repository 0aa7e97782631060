package fabric.io.github.jason13official.floatater.impl.common.grid;

import fabric.io.github.jason13official.floatater.impl.common.block.FloataterBlock;

import it.unimi.dsi.fastutil.longs.LongList;

import java.util.Optional;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

/**
 * The blocks connected to the block in front of an engine, taken from the world at scan time. The
 * engine itself and whatever touches the structure come along.
 */
public class StructureCapture {
    private final class_2338 minPos;
    private final StructureBlocks blocks;
    private final LongList positions;
    private final class_2350 facing;

    private StructureCapture(final class_2338 minPos, final StructureBlocks blocks, final LongList positions, final class_2350 facing) {
        this.minPos = minPos;
        this.blocks = blocks;
        this.positions = positions;
        this.facing = facing;
    }

    /**
     * Runs an {@link IncrementalStructureScan} to the end. Empty when nothing is in front of the
     * engine or the structure is larger than the floataterSizeLimit game rule on any axis.
     */
    public static Optional<StructureCapture> scan(final class_3218 level, final class_2338 enginePos, final class_2350 facing) {
        final IncrementalStructureScan scan = new IncrementalStructureScan(level, enginePos, facing);
        while (!scan.isComplete()) {
            if (scan.step().isEmpty()) return Optional.empty();
        }
        final class_2338 minPos = scan.minPos();
        final class_2338 size = scan.size();
        final StructureBlocks blocks = new StructureBlocks(size.method_10263(), size.method_10264(), size.method_10260());
        for (final long packed : scan.visited()) {
            final class_2338 pos = class_2338.method_10092(packed);
            final class_2338 local = pos.method_10059(minPos);
            blocks.setBlockState(local.method_10263(), local.method_10264(), local.method_10260(), level.method_8320(pos));
        }
        return Optional.of(new StructureCapture(minPos, blocks, scan.visited(), facing));
    }

    public class_2338 minPos() {
        return minPos;
    }

    public StructureBlocks blocks() {
        return blocks;
    }

    /**
     * Floataters in the capture, the debug kind included, that face the scan's direction.
     */
    public int engines() {
        int engines = 0;
        for (final long packed : positions) {
            final class_2680 state = blocks.getBlockState(class_2338.method_10092(packed).method_10059(minPos));
            if (state.method_26204() instanceof FloataterBlock && state.method_11654(FloataterBlock.FACING) == facing) {
                engines++;
            }
        }
        return engines;
    }

    /**
     * Sets every captured cell to air. Nothing drops and block entities are lost.
     */
    public void remove(final class_3218 level) {
        for (final long packed : positions) {
            level.method_8652(class_2338.method_10092(packed), class_2246.field_10124.method_9564(), 3);
        }
    }
}
