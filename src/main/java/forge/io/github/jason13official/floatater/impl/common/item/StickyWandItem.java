package forge.io.github.jason13official.floatater.impl.common.item;

import forge.io.github.jason13official.floatater.impl.common.entity.ThrownSlimeball;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.EggItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class StickyWandItem extends EggItem {

    public StickyWandItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack itemStack = player.m_21120_(hand);
        RandomSource rng = level.m_213780_();
        // The sound plays on both sides, before the side check. With r = rng.m_188501_() in [0,
        // 1), the pitch is 0.4 / (0.8 + 0.4r), which runs from 0.5 down to just above 0.333.
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11877_, SoundSource.PLAYERS, 0.5F, 0.4F / (rng.m_188501_() * 0.4F + 0.8F));
        // The projectile is created only when level.f_46443_ is false, so one copy is spawned,
        // while the sound and the stat run on both sides.
        if (!level.f_46443_) {
            var thrownSlimeball = new ThrownSlimeball(level, player);
            thrownSlimeball.m_37446_(Items.f_42518_.m_7968_());
            thrownSlimeball.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 1.5F, 1.0F);
            level.m_7967_(thrownSlimeball);
        }

        player.m_36246_(Stats.f_12982_.m_12902_(this));
        // The stack is returned as it is; this method never shrinks or damages it.
        return InteractionResultHolder.m_19092_(itemStack, level.m_5776_());
    }
}
