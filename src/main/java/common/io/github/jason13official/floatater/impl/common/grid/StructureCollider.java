/*
 * Records, for one approach direction, where a structure's solid blocks begin and tests those
 * cached positions against the world at a given origin. generate scans the structure face by face:
 * each column starts on the face picked by getFrontSide and walks inward, and the first block of
 * each unbroken solid run is kept as a packed long. checkCollision later offsets each kept
 * position by the grid origin and reads the world block there. Both sides are judged by the same
 * isCollidable test.
 */
package common.io.github.jason13official.floatater.impl.common.grid;

import it.unimi.dsi.fastutil.longs.LongArrayList;
import it.unimi.dsi.fastutil.longs.LongIterator;
import it.unimi.dsi.fastutil.longs.LongList;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class StructureCollider {

	private final LongList edgeBlocks; // blocks at the collision edges
	/**
	 * Structure dimensions stored as a position; checkCollision reads only its Y part, as the
	 * height.
	 */
	private final BlockPos size;

	private StructureCollider(LongList edgeBlocks, BlockPos size) {
		this.edgeBlocks = edgeBlocks;
		this.size = size;
	}

	public static StructureCollider generate(StructureBlocks blocks, Direction direction) {
		LongList collideBlocks = new LongArrayList();
		BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
		Direction oppositeDirection = direction.m_122424_();
		// Each column keeps only the block where a solid run begins. For a column read as air,
		// stone, stone, air, stone, steps 1 and 4 are recorded and step 2 is skipped.
		for (BlockPos start : getFrontSide(blocks, direction)) {
			pos.m_122190_(start);
			boolean lastCollide = false;
			// The axis picks one of the three sizes as the column length, so the walk never leaves
			// the structure.
			int depth = direction.m_122434_().m_7863_(blocks.sizeX(), blocks.sizeY(), blocks.sizeZ());
			for (int i = 0; i < depth; i++) {
				BlockState state = blocks.getBlockState(pos);
				if (isCollidable(state)) {
					if (!lastCollide) {
						collideBlocks.add(pos.m_121878_());
					}
					lastCollide = true;
				} else {
					lastCollide = false;
				}
				pos.m_122173_(oppositeDirection);
			}
		}
		// Positions in the list are relative to the structure, as read through blocks.
		return new StructureCollider(collideBlocks, new BlockPos(blocks.sizeX(), blocks.sizeY(), blocks.sizeZ()));
	}

	private static Iterable<BlockPos> getFrontSide(StructureBlocks gridStorage, Direction direction) {
		// Math.max(...,0) keeps only a positive component, so the face sits at size-1 on that axis
		// and at 0 otherwise. With sizes 5x3x4 and a positive X component, start is (4,0,0).
		BlockPos start = new BlockPos(Math.max(direction.m_122429_(), 0) * (gridStorage.sizeX() - 1), Math.max(direction.m_122430_(), 0) * (gridStorage.sizeY() - 1), Math.max(direction.m_122431_(), 0) * (gridStorage.sizeZ() - 1));
		// Along the direction's own axis the face is one block thick; on the other two axes it
		// spans the full size. For the example above, end is (4,2,3), giving 12 columns.
		BlockPos end = start.m_7918_(direction.m_122434_() == Direction.Axis.X ? 0 : gridStorage.sizeX() - 1, direction.m_122434_() == Direction.Axis.Y ? 0 : gridStorage.sizeY() - 1, direction.m_122434_() == Direction.Axis.Z ? 0 : gridStorage.sizeZ() - 1);
		return BlockPos.m_121940_(start, end);
	}

	/**
	 * Both generate and checkCollision use this negated state check, so structure blocks and world
	 * blocks are judged by one rule.
	 */
	private static boolean isCollidable(BlockState state) {
		return !state.m_247087_();
	}

	/**
	 * Returns the collider's own list rather than a copy, so a caller that changes it also changes
	 * later checkCollision results.
	 */
	public LongList getEdgeBlocks() {
		return edgeBlocks;
	}

	/**
	 Checks whether any of the cached edge blocks collides with any blocks in the world.
	 */
	public boolean checkCollision(Level level, BlockPos gridOrigin) {
		int minY = gridOrigin.m_123342_();
		int maxY = minY + size.m_123342_() - 1;
		// The structure's full height span, from minY to minY + height - 1, must lie within the
		// level's two vertical bounds. Otherwise the method returns true, so leaving the level
		// counts as a collision.
		if (minY >= level.m_141937_() && maxY < level.m_151558_()) {
			BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
			LongIterator it = edgeBlocks.longIterator();
			while (it.hasNext()) {
				// Cached positions are relative to the structure; adding gridOrigin turns each one
				// into a world position.
				pos.m_122188_(it.nextLong()).m_122193_(gridOrigin);
				BlockState state = level.m_8055_(pos);
				if (isCollidable(state)) {
					return true;
				}
			}
			// Also reached when the edge list is empty, so a structure with no solid blocks never
			// collides while in range.
			return false;
		}
		return true;
	}
}
