package common.io.github.jason13official.floatater.api.common.util;

import common.io.github.jason13official.floatater.impl.common.grid.MovingStructure;

import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * The results of a given collision with an object within the level.
 *
 * @param movement The resultant offset vector.
 * @param subGrid  In {@link MovingStructure} collisions, the colliding object.
 */
public record CollideResult(Vec3 movement, @Nullable MovingStructure subGrid)
{
	/**
	 * Returns a new result with the movement shifted by other. The collided structure carries over
	 * unchanged, and this record is never modified.
	 */
	public CollideResult add(Vec3 other)
	{
		return new CollideResult(movement.m_82549_(other), subGrid);
	}

	/**
	 * Returns {@link MovingStructure#getLastMovement()} of the collided structure, or a zero vector if there is none.
	 */
	public Vec3 gridMovement()
	{
		// A zero vector stands in for "no structure", so callers can add the result without a null
		// check.
		return subGrid != null ? subGrid.getLastMovement() : Vec3.f_82478_;
	}

	/**
	 * The movement of this {@code CollideResult} minus the given origin.
	 */
	public Vec3 movementRelativeTo(Vec3 origin)
	{
		return movement.m_82546_(origin);
	}

	/**
	 * In {@link MovingStructure} collisions, returns the resultant {@code MovingStructure} which was collided with.
	 * <p>
	 * This may be {@code null}.
	 */
	@Nullable
	public MovingStructure subGrid()
	{
		return subGrid;
	}
}
