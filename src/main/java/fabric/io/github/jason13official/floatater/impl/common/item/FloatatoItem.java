/*
 * Overrides the item's use action so it acts on where the player looks. It traces from eyePos to a
 * point 4.5 times viewVector ahead. If the trace lands on nothing, it builds a synthetic hit 3
 * units out and passes it to the superclass placement method. Otherwise the real hit goes to the
 * superclass use-on path. Both branches wrap the superclass result with the same held stack.
 */
package fabric.io.github.jason13official.floatater.impl.common.item;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_3959;
import net.minecraft.class_3965;

public class FloatatoItem extends class_1747 {

    public FloatatoItem(class_2248 block, class_1792.class_1793 properties) {
        super(block, properties);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 interactionHand) {
        class_243 eyePos = player.method_33571();
        class_243 viewVector = player.method_5828(1F);
        // For eyePos at x=0 and a viewVector of (1,0,0), reachedPosition is x=4.5, so the trace
        // reports nothing farther.
        class_243 reachedPosition = eyePos.method_1019(viewVector.method_1021(4.5D));
        class_3965 hitResult = level.method_17742(new class_3959(eyePos, reachedPosition, class_3959.class_3960.field_17559, class_3959.class_242.field_1345, player));
        class_1799 itemInHand = player.method_5998(interactionHand);
        if (hitResult.method_17783() == class_239.class_240.field_1333) {
            // Nothing in reach: place the block in mid-air a little in front of the player
            class_243 further = eyePos.method_1019(viewVector.method_1021(3D));
            // Because 3 is shorter than the 4.5 trace, the mid-air spot lies on the stretch just
            // found empty; the block position is derived from further itself, so it is the cell
            // containing that point.
            var interactionResult = super.method_7712(new class_1750(player, interactionHand, itemInHand, new class_3965(further, player.method_5735(), class_2338.method_49638(further), false)));
            return new class_1271<>(interactionResult, itemInHand);
        } else {
            var interactionResult = super.method_7884(new class_1838(player, interactionHand, hitResult));
            return new class_1271<>(interactionResult, itemInHand);
        }
    }
}
