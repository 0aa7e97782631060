package common.io.github.jason13official.floatater.api.common.grid;

import common.io.github.jason13official.floatater.impl.common.grid.StructureBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * An interface to handle updates for BlockEntities and Blocks which may rotate freely.
 */
public interface MovingTickable
{
	/**
	 * A variation of {@link net.minecraft.world.level.block.entity.BlockEntityTicker#tick} specifically for objects moving and rotating freely, such as on a moving grid.
	 *
	 * @param level  An instance of the level.
	 * @param grid   The object structure.
	 * @param state  The blockstate of this object on the grid.
	 * @param pos    The <b>relative</b> position of the block.
	 * @param worldPos The world position of the block's corner.
	 * @param movementDirection The direction the structure moves in.
	 */
	void movingTick(Level level, StructureBlocks grid, BlockState state, BlockPos pos, Vec3 worldPos, Direction movementDirection);
}
