/*
 * Block item whose use action traces a ray from the player's eye along the view vector, then
 * places its block against whatever the ray struck or, when the ray struck nothing, at a point in
 * mid-air in front of the player. The one override builds the trace and then passes control to one
 * of two inherited placement calls, chosen by the hit type.
 */
package forge.io.github.jason13official.floatater.impl.common.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class FloatatoItem extends BlockItem {

    public FloatatoItem(Block block, Properties properties) {
        super(block, properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand interactionHand) {
        Vec3 eyePos = player.m_146892_();
        Vec3 viewVector = player.m_20252_(1.F);
        // The trace end is the eye position plus the view vector scaled by 4.5; with the eye at
        // (0, 64, 0) and a unit view vector along +Z, the ray ends at (0, 64, 4.5).
        Vec3 reachedPosition = eyePos.m_82549_(viewVector.m_82490_(4.5));
        // OUTLINE and SOURCE_ONLY make the ray stop on block outline shapes and on fluid source
        // blocks, so aiming at a water source counts as a hit, not a miss.
        BlockHitResult hitResult = level.m_45547_(new ClipContext(eyePos, reachedPosition, ClipContext.Block.OUTLINE, ClipContext.Fluid.SOURCE_ONLY, player));

        ItemStack itemInHand = player.m_21120_(interactionHand);
        if (hitResult.m_6662_() == HitResult.Type.MISS) {
            // Nothing in reach: place the block in mid-air in front of the player
            Vec3 further = eyePos.m_82549_(viewVector.m_82490_(3));
            // A hit result is built by hand at the 3-length point, using player.m_6350_() as its
            // face and the block position derived from that point, with the inside flag false, and
            // m_40576_ places through that context.
            InteractionResult interactionResult = super.m_40576_(new BlockPlaceContext(player, interactionHand, itemInHand, new BlockHitResult(further, player.m_6350_(), BlockPos.m_274446_(further), false)));
            return new InteractionResultHolder<>(interactionResult, itemInHand);
        }

        // Any non-miss result goes to m_6225_ with the real hit, so placement follows the struck
        // block and face.
        InteractionResult interactionResult = super.m_6225_(new UseOnContext(player, interactionHand, hitResult));
        return new InteractionResultHolder<>(interactionResult, itemInHand);
    }

}
