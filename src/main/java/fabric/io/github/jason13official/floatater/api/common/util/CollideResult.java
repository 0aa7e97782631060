/*
 * Immutable pair of a movement vector and the moving structure involved, if any. add returns a new
 * result with the vector combined and the same structure.
 */
package fabric.io.github.jason13official.floatater.api.common.util;

import fabric.io.github.jason13official.floatater.impl.common.grid.MovingStructure;

import net.minecraft.class_243;

import org.jetbrains.annotations.Nullable;

public record CollideResult(class_243 movement, @Nullable MovingStructure subGrid) {
    public CollideResult add(class_243 vec3) {
        return new CollideResult(movement.method_1019(vec3), this.subGrid);
    }

    /**
     * With no structure, this falls back to the class_243.field_1353 constant instead of a
     * structure's last movement.
     */
    public class_243 gridMovement() {
        return subGrid != null ? subGrid.getLastMovement() : class_243.field_1353;
    }

    public class_243 movementRelativeTo(class_243 vec3) {
        return movement.method_1020(vec3);
    }

    @Override
    public @Nullable MovingStructure subGrid() {
        return subGrid;
    }
}
