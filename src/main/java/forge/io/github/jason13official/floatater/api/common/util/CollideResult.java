/*
 * Outcome of a collision step: the resulting movement vector and, when present, the moving
 * structure involved.
 */
package forge.io.github.jason13official.floatater.api.common.util;

import forge.io.github.jason13official.floatater.impl.common.grid.MovingStructure;

import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public record CollideResult(Vec3 movement, @Nullable MovingStructure subGrid) {

    public CollideResult add(Vec3 offset) {
        // Records are immutable, so this returns a new result with offset added to movement and
        // the same subGrid.
        return new CollideResult(movement.m_82549_(offset), subGrid);
    }

    /// The last movement of [#subGrid()].
    ///
    /// If there is no [MovingStructure], returns the zero vector.
    public Vec3 gridMovement() {
        return subGrid != null ? subGrid.getLastMovement() : Vec3.f_82478_;
    }

    /**
     * Subtracts originPos from movement; for example (5, 2, 3) minus (1, 2, 0) gives (4, 0, 3).
     */
    public Vec3 movementRelativeTo(Vec3 originPos) {
        return this.movement.m_82546_(originPos);
    }

    @Nullable
    @Override
    public MovingStructure subGrid() {
        return subGrid;
    }
}
