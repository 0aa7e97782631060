package forge.io.github.jason13official.floatater.impl.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexBuffer;

import it.unimi.dsi.fastutil.objects.Reference2ObjectArrayMap;
import it.unimi.dsi.fastutil.objects.Reference2ObjectMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * Draws one structure, one vertex buffer per render type. The renderer exists before the structure
 * has blocks, so the mesh is built on the first render that finds blocks.
 */
public class MovingStructureRenderer implements AutoCloseable {
    private final ClientMovingStructure structure;
    private final Reference2ObjectMap<RenderType, VertexBuffer> buffers = new Reference2ObjectArrayMap<>();
    private boolean meshed;

    public MovingStructureRenderer(ClientMovingStructure structure) {
        this.structure = structure;
    }

    /**
     * Draws at the carrier's position interpolated from its old position by partialTick.
     */
    public void render(PoseStack poseStack, float partialTick) {
        if (!this.meshed && !mesh()) {
            return;
        }
        Vec3 old = this.structure.carrier().getOldPosition();
        Vec3 now = this.structure.carrier().m_20182_();
        poseStack.m_85836_();
        poseStack.m_252880_((float) Mth.m_14139_(partialTick, old.f_82479_, now.f_82479_),
                (float) Mth.m_14139_(partialTick, old.f_82480_, now.f_82480_),
                (float) Mth.m_14139_(partialTick, old.f_82481_, now.f_82481_));
        for (Reference2ObjectMap.Entry<RenderType, VertexBuffer> entry : this.buffers.reference2ObjectEntrySet()) {
            RenderType renderType = entry.getKey();
            VertexBuffer buffer = entry.getValue();
            renderType.m_110185_();
            buffer.m_85921_();
            buffer.m_253207_(poseStack.m_85850_().m_252922_(), RenderSystem.m_157190_(), RenderSystem.m_157196_());
            renderType.m_110188_();
        }
        VertexBuffer.m_85931_();
        poseStack.m_85849_();
    }

    /**
     * Returns false while the structure has no blocks yet, so a later frame tries again.
     */
    private boolean mesh() {
        StructureMeshBuilder.BlockView view = StructureMeshBuilder.BlockView.copyOf(this.structure);
        if (view.blocks().sizeX() == 0) {
            return false;
        }
        try (StructureMeshBuilder.Results results = new StructureMeshBuilder(Minecraft.m_91087_().m_91289_(), view).build()) {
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
        this.buffers.values().forEach(VertexBuffer::close);
        this.buffers.clear();
        this.meshed = true;
    }
}
