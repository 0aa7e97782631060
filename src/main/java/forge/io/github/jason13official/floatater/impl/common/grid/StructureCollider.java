/*
 * Works out which cells of a structure lead in a movement direction, then tests only those cells
 * against the world. generate walks each column from the front face backward and stores the first
 * collidable cell of each run as a packed long. checkCollision adds a grid origin to those
 * positions after rejecting any placement that reaches outside the build height.
 */
package forge.io.github.jason13official.floatater.impl.common.grid;

import it.unimi.dsi.fastutil.longs.LongArrayList;
import it.unimi.dsi.fastutil.longs.LongIterator;
import it.unimi.dsi.fastutil.longs.LongList;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class StructureCollider {

    /**
     * Packed local positions, one for each run of consecutive collidable cells along the movement
     * axis.
     */
    private final LongList edgeBlocks;
    /**
     * Only the Y size is read, to bound the vertical span in checkCollision.
     */
    private final BlockPos size;

    private StructureCollider(LongList edgeBlocks, BlockPos size) {
        this.edgeBlocks = edgeBlocks;
        this.size = size;
    }

    public static StructureCollider generate(StructureBlocks blocks, Direction primaryMovementDirection) {
        LongList edgeBlocks = new LongArrayList();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        Direction oppositeDirection = primaryMovementDirection.m_122424_();
        for (BlockPos startPos : getFrontSide(blocks, primaryMovementDirection)) {
            pos.m_122190_(startPos);
            boolean lastCollidable = false;
            int movementAxisLength = primaryMovementDirection.m_122434_().m_7863_(blocks.sizeX(), blocks.sizeY(), blocks.sizeZ());
            for (int i = 0; i < movementAxisLength; i++) {
                BlockState state = blocks.getBlockState(pos);
                // Only the first collidable cell after a gap is stored: a column reading
                // collidable, collidable, empty, collidable from the front adds indices 0 and 3,
                // because lastCollidable is still true at index 1.
                if (isCollidable(state)) {
                    if (!lastCollidable) {
                        edgeBlocks.add(pos.m_121878_());
                    }
                    lastCollidable = true;
                } else {
                    lastCollidable = false;
                }
                pos.m_122173_(oppositeDirection);
            }
        }
        return new StructureCollider(edgeBlocks, new BlockPos(blocks.sizeX(), blocks.sizeY(), blocks.sizeZ()));
    }

    /**
     * Math.max puts the start corner at size minus one on an axis where the direction's value is
     * 1, and at 0 otherwise. The end corner spans the other two axes but stays flat on the
     * movement axis. For a value of 1 on X and a size of 4x3x5, the range runs from (3,0,0) to
     * (3,2,4).
     */
    private static Iterable<BlockPos> getFrontSide(StructureBlocks blocks, Direction primaryMovementDirection) {
        BlockPos startPos = new BlockPos(
                Math.max(primaryMovementDirection.m_122429_(), 0) * (blocks.sizeX() - 1),
                Math.max(primaryMovementDirection.m_122430_(), 0) * (blocks.sizeY() - 1),
                Math.max(primaryMovementDirection.m_122431_(), 0) * (blocks.sizeZ() - 1)
        );
        BlockPos endPos = startPos.m_7918_(
                primaryMovementDirection.m_122434_() == Direction.Axis.X ? 0 : blocks.sizeX() - 1,
                primaryMovementDirection.m_122434_() == Direction.Axis.Y ? 0 : blocks.sizeY() - 1,
                primaryMovementDirection.m_122434_() == Direction.Axis.Z ? 0 : blocks.sizeZ() - 1
        );
        return BlockPos.m_121940_(startPos, endPos);
    }

    private static boolean isCollidable(BlockState state) {
        return !state.m_247087_();
    }

    public LongList getEdgeBlocks() {
        return edgeBlocks;
    }

    /**
     * Returns true at the first stored cell whose world block is collidable. An empty edge list
     * passes once the height check passes.
     */
    public boolean checkCollision(Level level, BlockPos gridOrigin) {
        int minY = gridOrigin.m_123342_();
        // Example: origin Y 60 with size Y 5 spans 60 to 64.
        int maxY = minY + size.m_123342_() - 1;
        // A structure reaching outside the build height always counts as colliding
        if (minY < level.m_141937_() || maxY >= level.m_151558_()) return true;

        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        LongIterator iter = edgeBlocks.longIterator();
        while (iter.hasNext()) {
            pos.m_122188_(iter.nextLong());
            pos.m_122193_(gridOrigin);
            if (isCollidable(level.m_8055_(pos))) return true;
        }
        return false;
    }

}
