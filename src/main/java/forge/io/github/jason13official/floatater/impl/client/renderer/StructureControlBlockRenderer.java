/*
 * Entity renderer for the structure control block whose draw method is empty, so the control block
 * entity itself shows nothing.
 */
package forge.io.github.jason13official.floatater.impl.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import forge.io.github.jason13official.floatater.impl.common.entity.StructureControlBlock;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public class StructureControlBlockRenderer extends EntityRenderer<StructureControlBlock> {

    public StructureControlBlockRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    /**
     * Empty by design here: the structure's blocks are drawn by the frame listener in
     * FloataterClientForge, not by this entity renderer.
     */
    @Override
    public void m_7392_(StructureControlBlock controlBlock, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource multiBufferSource, int packedLight) {
    }

    /**
     * Always returns the TextureAtlas constant, as the override must return a texture location
     * even though nothing is drawn.
     */
    @Override
    @NotNull
    public ResourceLocation m_5478_(StructureControlBlock entity) {
        return TextureAtlas.f_118259_;
    }
}
