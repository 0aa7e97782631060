package fabric.io.github.jason13official.floatater.impl.common.grid;

import fabric.io.github.jason13official.floatater.impl.common.registry.ModGameRules;

import it.unimi.dsi.fastutil.longs.LongArrayFIFOQueue;
import it.unimi.dsi.fastutil.longs.LongArrayList;
import it.unimi.dsi.fastutil.longs.LongList;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.OptionalLong;

import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_3218;

/**
 * Walks the structure in front of an engine one position per {@link #step()}: breadth first over
 * the six neighbours of each non-air block, starting at the block in front of the engine. This is
 * the traversal {@link StructureCapture#scan} runs to the end in one go.
 */
public class IncrementalStructureScan {
    /**
     * Used when no game rule key has been registered.
     */
    private static final int DEFAULT_SIZE_LIMIT = 32;

    private final class_3218 level;
    private final int sizeLimit;
    private final LongArrayFIFOQueue queue = new LongArrayFIFOQueue();
    private final LongSet seen = new LongOpenHashSet();
    private final LongList visited = new LongArrayList();
    private int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE;
    private int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE, maxZ = Integer.MIN_VALUE;
    private boolean complete;
    private boolean failed;

    public IncrementalStructureScan(final class_3218 level, final class_2338 enginePos, final class_2350 facing) {
        this.level = level;
        this.sizeLimit = ModGameRules.FLOATATER_SIZE_LIMIT == null
                ? DEFAULT_SIZE_LIMIT
                : level.method_8450().method_8356(ModGameRules.FLOATATER_SIZE_LIMIT);
        enqueue(enginePos.method_10093(facing));
    }

    /**
     * Visits the next position and returns it packed with {@link class_2338#method_10063()}. Empty when
     * the scan is over: nothing was in front of the engine, the structure outgrew the size limit, or
     * the last position was already returned.
     */
    public OptionalLong step() {
        if (complete || failed || queue.isEmpty()) {
            failed = !complete;
            return OptionalLong.empty();
        }
        final long packed = queue.dequeueLong();
        final class_2338 pos = class_2338.method_10092(packed);
        visited.add(packed);
        minX = Math.min(minX, pos.method_10263());
        minY = Math.min(minY, pos.method_10264());
        minZ = Math.min(minZ, pos.method_10260());
        maxX = Math.max(maxX, pos.method_10263());
        maxY = Math.max(maxY, pos.method_10264());
        maxZ = Math.max(maxZ, pos.method_10260());
        if (maxX - minX + 1 > sizeLimit || maxY - minY + 1 > sizeLimit || maxZ - minZ + 1 > sizeLimit) {
            failed = true;
            return OptionalLong.empty();
        }
        for (final class_2350 direction : class_2350.values()) {
            enqueue(pos.method_10093(direction));
        }
        complete = queue.isEmpty();
        return OptionalLong.of(packed);
    }

    /**
     * True from the step that returned the last position on.
     */
    public boolean isComplete() {
        return complete;
    }

    LongList visited() {
        return visited;
    }

    class_2338 minPos() {
        return new class_2338(minX, minY, minZ);
    }

    class_2338 size() {
        return new class_2338(maxX - minX + 1, maxY - minY + 1, maxZ - minZ + 1);
    }

    /**
     * Only non-air blocks inside the build height that were not queued before.
     */
    private void enqueue(final class_2338 pos) {
        if (pos.method_10264() < level.method_31607() || pos.method_10264() >= level.method_31600()) return;
        if (level.method_8320(pos).method_26215()) return;
        if (seen.add(pos.method_10063())) {
            queue.enqueue(pos.method_10063());
        }
    }
}
