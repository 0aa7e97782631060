package forge.io.github.jason13official.floatater.impl.common.grid;

import forge.io.github.jason13official.floatater.impl.common.block.FloataterBlock;

import it.unimi.dsi.fastutil.longs.LongList;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The blocks connected to the block in front of an engine, taken from the world at scan time. The
 * engine itself and whatever touches the structure come along.
 */
public class StructureCapture {
    private final BlockPos minPos;
    private final StructureBlocks blocks;
    private final LongList positions;
    private final Direction facing;

    private StructureCapture(BlockPos minPos, StructureBlocks blocks, LongList positions, Direction facing) {
        this.minPos = minPos;
        this.blocks = blocks;
        this.positions = positions;
        this.facing = facing;
    }

    /**
     * Runs an {@link IncrementalStructureScan} to the end. Empty when nothing is in front of the
     * engine or the structure is larger than the floataterSizeLimit game rule on any axis.
     */
    public static Optional<StructureCapture> scan(ServerLevel level, BlockPos enginePos, Direction facing) {
        IncrementalStructureScan scan = new IncrementalStructureScan(level, enginePos, facing);
        while (!scan.isComplete()) {
            if (scan.step().isEmpty()) return Optional.empty();
        }
        BlockPos minPos = scan.minPos();
        BlockPos size = scan.size();
        StructureBlocks blocks = new StructureBlocks(size.m_123341_(), size.m_123342_(), size.m_123343_());
        for (long packed : scan.visited()) {
            BlockPos pos = BlockPos.m_122022_(packed);
            BlockPos local = pos.m_121996_(minPos);
            blocks.setBlockState(local.m_123341_(), local.m_123342_(), local.m_123343_(), level.m_8055_(pos));
        }
        return Optional.of(new StructureCapture(minPos, blocks, scan.visited(), facing));
    }

    public BlockPos minPos() {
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
        for (long packed : positions) {
            BlockState state = blocks.getBlockState(BlockPos.m_122022_(packed).m_121996_(minPos));
            if (state.m_60734_() instanceof FloataterBlock && state.m_61143_(FloataterBlock.FACING) == facing) {
                engines++;
            }
        }
        return engines;
    }

    /**
     * Sets every captured cell to air. Nothing drops and block entities are lost.
     */
    public void remove(ServerLevel level) {
        for (long packed : positions) {
            level.m_7731_(BlockPos.m_122022_(packed), Blocks.f_50016_.m_49966_(), 3);
        }
    }
}
