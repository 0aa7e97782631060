/*
 * Hook for blocks that act while carried: movingTick receives the level, the structure's blocks,
 * the block's state and grid position, its world position and its direction of travel.
 */
package forge.io.github.jason13official.floatater.api.common.grid;

import forge.io.github.jason13official.floatater.impl.common.grid.StructureBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public interface MovingTickable {

    void movingTick(Level level, StructureBlocks structureBlocks, BlockState state,
                    BlockPos pos, Vec3 worldPos, Direction movementDirection);
}
