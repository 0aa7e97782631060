// Stand-in for Minecraft 1.20.1's BlockRenderDispatcher: four vertices for each visible face (Mojang name, SRG members).
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class BlockRenderDispatcher {
    public void m_234355_(BlockState state, BlockPos pos, BlockAndTintGetter level, PoseStack poseStack, BufferBuilder buffer, boolean checkSides, RandomSource random) {
        if (state.m_60799_() != RenderShape.MODEL) {
            return;
        }
        buffer.setRenderType(ItemBlockRenderTypes.m_109282_(state));
        for (Direction side : Direction.values()) {
            if (!checkSides || level.m_8055_(pos.m_121945_(side)).m_60799_() != RenderShape.MODEL) {
                face(buffer, side, poseStack.m_85850_().m_252922_(), 0, 0, 0);
            }
        }
    }

    /**
     * Writes one square on the block's top at its position within its 16-block section, where the
     * real fluid renderer builds the whole liquid surface and its sides.
     */
    public void m_234363_(BlockPos pos, BlockAndTintGetter level, VertexConsumer buffer, BlockState state, FluidState fluidState) {
        face(buffer, Direction.UP, new Matrix4f(), pos.m_123341_() & 15, pos.m_123342_() & 15, pos.m_123343_() & 15);
    }

    private static void face(VertexConsumer buffer, Direction side, Matrix4f pose, int x, int y, int z) {
        int axis = side.m_122434_().ordinal();
        int[] corner = new int[3];
        corner[axis] = side.m_122421_() == Direction.AxisDirection.POSITIVE ? 1 : 0;
        int[][] square = {{0, 0}, {0, 1}, {1, 1}, {1, 0}};
        for (int[] uv : square) {
            corner[(axis + 1) % 3] = uv[0];
            corner[(axis + 2) % 3] = uv[1];
            Vector3f at = pose.transformPosition(x + corner[0], y + corner[1], z + corner[2], new Vector3f());
            buffer.m_5483_(at.x, at.y, at.z).m_5752_();
        }
    }
}
