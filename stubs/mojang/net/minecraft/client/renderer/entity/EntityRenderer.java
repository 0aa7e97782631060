// Stand-in for Minecraft 1.20.1's EntityRenderer (Mojang name, SRG members).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    private static final int FULL_BRIGHT = 15728880;

    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    /**
     * Empty here; the real base render may also draw the entity's name tag.
     */
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
    }

    public abstract ResourceLocation m_5478_(T entity);

    @SuppressWarnings("unchecked")
    public void renderAt(Entity entity, float partialTick, PoseStack poseStack, MultiBufferSource buffers) {
        poseStack.m_85836_();
        poseStack.m_252880_((float) Mth.m_14139_(partialTick, entity.f_19790_, entity.m_20185_()),
                (float) Mth.m_14139_(partialTick, entity.f_19791_, entity.m_20186_()),
                (float) Mth.m_14139_(partialTick, entity.f_19792_, entity.m_20189_()));
        m_7392_((T) entity, entity.m_146908_(), partialTick, poseStack, buffers, FULL_BRIGHT);
        poseStack.m_85849_();
    }
}
