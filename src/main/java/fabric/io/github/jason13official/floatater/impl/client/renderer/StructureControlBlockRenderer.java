/*
 * Renderer for control block entities that draws nothing for them. Registering it still gives the
 * entity type a renderer on the client, alongside the carrier and slime ball types.
 */
package fabric.io.github.jason13official.floatater.impl.client.renderer;

import fabric.io.github.jason13official.floatater.impl.common.entity.StructureControlBlock;

import net.minecraft.class_1059;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5617;
import net.minecraft.class_897;

import org.jetbrains.annotations.NotNull;

public class StructureControlBlockRenderer extends class_897<StructureControlBlock> {
    public StructureControlBlockRenderer(class_5617.class_5618 context) {
        super(context);
    }

    /**
     * Left empty, so a control block entity adds no geometry.
     */
    @Override
    public void method_3936(StructureControlBlock entity, float entityYaw, float partialTick, class_4587 poseStack, class_4597 bufferSource, int packedLight) {
        // Do nothing
    }

    /**
     * Returns the same class_1059 texture constant for every control block entity.
     */
    @NotNull
    @Override
    public class_2960 method_3931(StructureControlBlock entity) {
        return class_1059.field_5275;
    }
}
