package fabric.io.github.jason13official.floatater.impl.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;

import it.unimi.dsi.fastutil.objects.Reference2ObjectArrayMap;
import it.unimi.dsi.fastutil.objects.Reference2ObjectMap;

import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_291;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;

/**
 * Draws one structure, one vertex buffer per render type. The renderer exists before the structure
 * has blocks, so the mesh is built on the first render that finds blocks.
 */
public class MovingStructureRenderer implements AutoCloseable {
    private final ClientMovingStructure structure;
    private final Reference2ObjectMap<class_1921, class_291> buffers = new Reference2ObjectArrayMap<>();
    private boolean meshed;

    public MovingStructureRenderer(final ClientMovingStructure structure) {
        this.structure = structure;
    }

    /**
     * Draws at the carrier's position interpolated from its old position by partialTick.
     */
    public void render(final class_4587 poseStack, final float partialTick) {
        if (!this.meshed && !mesh()) {
            return;
        }
        final class_243 old = this.structure.carrier().getOldPosition();
        final class_243 now = this.structure.carrier().method_19538();
        poseStack.method_22903();
        poseStack.method_46416((float) class_3532.method_16436(partialTick, old.field_1352, now.field_1352),
                (float) class_3532.method_16436(partialTick, old.field_1351, now.field_1351),
                (float) class_3532.method_16436(partialTick, old.field_1350, now.field_1350));
        for (final Reference2ObjectMap.Entry<class_1921, class_291> entry : this.buffers.reference2ObjectEntrySet()) {
            final class_1921 renderType = entry.getKey();
            final class_291 buffer = entry.getValue();
            renderType.method_23516();
            buffer.method_1353();
            buffer.method_34427(poseStack.method_23760().method_23761(), RenderSystem.getProjectionMatrix(), RenderSystem.getShader());
            renderType.method_23518();
        }
        class_291.method_1354();
        poseStack.method_22909();
    }

    /**
     * Returns false while the structure has no blocks yet, so a later frame tries again.
     */
    private boolean mesh() {
        final StructureMeshBuilder.BlockView view = StructureMeshBuilder.BlockView.copyOf(this.structure);
        if (view.blocks().sizeX() == 0) {
            return false;
        }
        try (StructureMeshBuilder.Results results = new StructureMeshBuilder(class_310.method_1551().method_1541(), view).build()) {
            results.uploadTo(this.buffers);
        }
        this.meshed = true;
        return true;
    }

    /**
     * Frees every buffer; a later render draws nothing.
     */
    @Override
    public void close() {
        this.buffers.values().forEach(class_291::close);
        this.buffers.clear();
        this.meshed = true;
    }
}
