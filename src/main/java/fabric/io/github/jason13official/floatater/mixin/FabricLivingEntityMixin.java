/*
 * Replaces the walk animation update for living entities that are attached to a moving structure.
 */
package fabric.io.github.jason13official.floatater.mixin;

import fabric.io.github.jason13official.floatater.api.common.IEntityInterpolation;

import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1309.class)
public class FabricLivingEntityMixin
{
    @Inject(method = "updateWalkAnimation", at= @At("HEAD"), cancellable = true)
    private void floatater$correctWalkAnimation(float f, CallbackInfo ci)
    {
        final class_1309 self = (class_1309) (Object) this;

        if(
            self instanceof IEntityInterpolation interpolation && interpolation.floatater$isOnMovingStructure()
        )
        {
            // Speed is the length from method_37267 of method_18798, times 4 and capped at 1, e.g.
            // 0.1 gives 0.4 and 0.3 gives 1.0; ci.cancel then skips vanilla's own calculation.
            final float relativeSpeed = Math.min((float) self.method_18798().method_37267() * 4.0F, 1.0F);
            self.field_42108.method_48568(
                    relativeSpeed, 0.4F
            );
            ci.cancel();
        }
    }
}
