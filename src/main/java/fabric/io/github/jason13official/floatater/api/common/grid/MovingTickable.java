package fabric.io.github.jason13official.floatater.api.common.grid;

import fabric.io.github.jason13official.floatater.impl.common.grid.StructureBlocks;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2680;

public interface MovingTickable {
    /**
     * Tick hook for a block on a moving structure. It receives the structure's blocks together
     * with the block's world position and the direction the structure moves in.
     */
    void movingTick(class_1937 level, StructureBlocks blocks, class_2680 state, class_2338 pos, class_243 worldPos, class_2350 movementDirection);
}
