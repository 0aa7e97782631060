/*
 * Overrides the item's use action to play a sound at the player's position. Only when
 * level.field_9236 is false does it spawn a ThrownSlimeball, carrying a stack made from
 * class_1802.field_8777 and launched from the player's two rotation angles with 1.5 and 1.0 as the
 * last arguments. The stat increment and the returned result happen on both sides, and the held
 * stack is returned without being shrunk.
 */
package fabric.io.github.jason13official.floatater.impl.common.item;

import fabric.io.github.jason13official.floatater.impl.common.entity.ThrownSlimeball;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1771;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3468;
import net.minecraft.class_5819;

public class StickyWandItem extends class_1771 {

    public StickyWandItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 itemStack = player.method_5998(hand);
        class_5819 rng = level.method_8409();
        // If method_43057 yields 0 to 1, the divisor runs from 0.8 to 1.2, so pitch falls between
        // about 0.33 and 0.5.
        level.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_15012, class_3419.field_15248, 0.5F, 0.4F / (rng.method_43057() * 0.4F + 0.8F));
        // Only the side where field_9236 is false creates and adds the projectile, so each throw
        // spawns it once.
        if (!level.field_9236) {
            var thrownSlimeball = new ThrownSlimeball(level, player);
            thrownSlimeball.method_16940(class_1802.field_8777.method_7854());
            thrownSlimeball.method_24919(player, player.method_36455(), player.method_36454(), 0.0F, 1.5F, 1.0F);
            level.method_8649(thrownSlimeball);
        }

        player.method_7259(class_3468.field_15372.method_14956(this));
        return class_1271.method_29237(itemStack, level.method_8608());
    }
}
