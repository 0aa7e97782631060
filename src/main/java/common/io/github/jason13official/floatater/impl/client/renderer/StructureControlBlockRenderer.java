/*
 * Renderer registered for StructureControlBlock entities that adds no geometry: m_7392_ has an
 * empty body and m_5478_ returns the same atlas constant regardless of which entity is passed. It
 * mirrors the carrier renderer exactly.
 */
package common.io.github.jason13official.floatater.impl.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import common.io.github.jason13official.floatater.impl.common.entity.StructureControlBlock;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public class StructureControlBlockRenderer extends EntityRenderer<StructureControlBlock>
{
	public StructureControlBlockRenderer(EntityRendererProvider.Context context)
	{
		super(context);
	}

	@Override
	public void m_7392_(StructureControlBlock entity, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight)
	{
	}

	@Override
	@NotNull
	public ResourceLocation m_5478_(StructureControlBlock entity)
	{
		return TextureAtlas.f_118259_;
	}
}
