// Stand-in for Minecraft 1.20.1's BlockPlaceContext (Mojang name, SRG members).
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;
    private final boolean replaceClicked;

    public BlockPlaceContext(Player player, InteractionHand hand, ItemStack itemStack, BlockHitResult hitResult) {
        this(player.m_9236_(), player, hand, itemStack, hitResult);
    }

    public BlockPlaceContext(UseOnContext context) {
        this(context.getLevel(), context.getPlayer(), context.getHand(), context.getItemInHand(), context.getHitResult());
    }

    protected BlockPlaceContext(Level level, Player player, InteractionHand hand, ItemStack itemStack, BlockHitResult hitResult) {
        super(level, player, hand, itemStack, hitResult);
        this.relativePos = hitResult.getBlockPos().m_121945_(hitResult.getDirection());
        // This stub uses the context-free replaceable flag, while Minecraft calls canBeReplaced
        // with this context, so a snow layer or slab can be replaced depending on the item in
        // hand.
        this.replaceClicked = level.m_8055_(hitResult.getBlockPos()).m_247087_();
    }

    @Override
    public BlockPos getClickedPos() {
        return replaceClicked ? super.getClickedPos() : relativePos;
    }

    public boolean canPlace() {
        return replaceClicked || getLevel().m_8055_(getClickedPos()).m_247087_();
    }

    public Direction m_7820_() {
        Vec3 view = getPlayer().m_20252_(1.0F);
        return Direction.getNearest(view.f_82479_, view.f_82480_, view.f_82481_);
    }
}
