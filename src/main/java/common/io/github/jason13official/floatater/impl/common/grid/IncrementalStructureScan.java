package common.io.github.jason13official.floatater.impl.common.grid;

import common.io.github.jason13official.floatater.impl.common.registry.ModGameRules;

import it.unimi.dsi.fastutil.longs.LongArrayFIFOQueue;
import it.unimi.dsi.fastutil.longs.LongArrayList;
import it.unimi.dsi.fastutil.longs.LongList;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.OptionalLong;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;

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

	private final ServerLevel level;
	private final int sizeLimit;
	private final LongArrayFIFOQueue queue = new LongArrayFIFOQueue();
	private final LongSet seen = new LongOpenHashSet();
	private final LongList visited = new LongArrayList();
	private int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE;
	private int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE, maxZ = Integer.MIN_VALUE;
	private boolean complete;
	private boolean failed;

	public IncrementalStructureScan(ServerLevel level, BlockPos enginePos, Direction facing) {
		this.level = level;
		this.sizeLimit = ModGameRules.FLOATATER_SIZE_LIMIT == null
				? DEFAULT_SIZE_LIMIT
				: level.m_46469_().m_46215_(ModGameRules.FLOATATER_SIZE_LIMIT);
		enqueue(enginePos.m_121945_(facing));
	}

	/**
	 * Visits the next position and returns it packed with {@link BlockPos#m_121878_()}. Empty when
	 * the scan is over: nothing was in front of the engine, the structure outgrew the size limit, or
	 * the last position was already returned.
	 */
	public OptionalLong step() {
		if (complete || failed || queue.isEmpty()) {
			failed = !complete;
			return OptionalLong.empty();
		}
		long packed = queue.dequeueLong();
		BlockPos pos = BlockPos.m_122022_(packed);
		visited.add(packed);
		minX = Math.min(minX, pos.m_123341_());
		minY = Math.min(minY, pos.m_123342_());
		minZ = Math.min(minZ, pos.m_123343_());
		maxX = Math.max(maxX, pos.m_123341_());
		maxY = Math.max(maxY, pos.m_123342_());
		maxZ = Math.max(maxZ, pos.m_123343_());
		if (maxX - minX + 1 > sizeLimit || maxY - minY + 1 > sizeLimit || maxZ - minZ + 1 > sizeLimit) {
			failed = true;
			return OptionalLong.empty();
		}
		for (Direction direction : Direction.values()) {
			enqueue(pos.m_121945_(direction));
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

	BlockPos minPos() {
		return new BlockPos(minX, minY, minZ);
	}

	BlockPos size() {
		return new BlockPos(maxX - minX + 1, maxY - minY + 1, maxZ - minZ + 1);
	}

	/**
	 * Only non-air blocks inside the build height that were not queued before.
	 */
	private void enqueue(BlockPos pos) {
		if (pos.m_123342_() < level.m_141937_() || pos.m_123342_() >= level.m_151558_()) return;
		if (level.m_8055_(pos).m_60795_()) return;
		if (seen.add(pos.m_121878_())) {
			queue.enqueue(pos.m_121878_());
		}
	}
}
