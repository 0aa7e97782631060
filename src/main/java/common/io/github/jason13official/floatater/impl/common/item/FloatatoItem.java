/*
 * Lets the floatato block be put in empty air. The overridden hand action traces from the player's
 * eyes. When nothing is hit, it builds a made-up hit three view-vector lengths ahead and passes it
 * to the superclass as a BlockPlaceContext. When a block or fluid source is hit, it passes the
 * real hit to the superclass as a UseOnContext. Both paths return the superclass result together
 * with the stack from the hand that was used.
 */
package common.io.github.jason13official.floatater.impl.common.item;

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

    public FloatatoItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level pLevel, Player pPlayer, InteractionHand pHand) {
        // trace from the eyes, stopping at block outlines and fluid sources
        Vec3 eyePos = pPlayer.m_146892_();
        Vec3 viewVector = pPlayer.m_20252_(1.0F);
        // The trace ends 4.5 view-vector lengths out, farther than the 3 used for the fallback, so
        // the fallback point lies on the same segment that the trace found empty.
        Vec3 reachedPosition = eyePos.m_82549_(viewVector.m_82490_(4.5));
        BlockHitResult hitResult = pLevel.m_45547_(
                new ClipContext(eyePos, reachedPosition, ClipContext.Block.OUTLINE, ClipContext.Fluid.SOURCE_ONLY, pPlayer)
        );

        // MISS -> sneaky try to place in front
        ItemStack itemInHand = pPlayer.m_21120_(pHand);
        if (hitResult.m_6662_() == HitResult.Type.MISS) {
            // Example: eyes at (0.5, 65.62, 0.5) with view vector (1, 0, 0) give further = (3.5,
            // 65.62, 0.5), and BlockPos.m_274446_ turns that point into the block position of the
            // made-up hit.
            Vec3 further = eyePos.m_82549_(viewVector.m_82490_(3));

            // The made-up hit is marked as not inside a block and takes its direction from
            // pPlayer.m_6350_(), since no real block face was struck.
            BlockPlaceContext context = new BlockPlaceContext(pPlayer, pHand, itemInHand,
                    new BlockHitResult(further, pPlayer.m_6350_(), BlockPos.m_274446_(further), false));

            InteractionResult interactionResult = super.m_40576_(context);
            return new InteractionResultHolder<>(interactionResult, itemInHand);
        }

        // otherwise use the item on whatever was hit, block or fluid source
        InteractionResult interactionResult = super.m_6225_(new UseOnContext(pPlayer, pHand, hitResult));
        return new InteractionResultHolder<>(interactionResult, itemInHand);
    }

}
