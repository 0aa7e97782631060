/*
 * Replaces the walk animation update for living entities on a moving structure. The animation is
 * driven by the entity's own m_20184_ rather than the speed argument, scaled by 4 and capped at 1,
 * and vanilla's update is cancelled.
 */
package forge.io.github.jason13official.floatater.mixin;

import forge.io.github.jason13official.floatater.api.common.IEntityInterpolation;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LivingEntity.class)
public class ForgeLivingEntityMixin {

    @Inject(method = "updateWalkAnimation", at = @At("HEAD"), cancellable = true)
    private void floatater$correctWalkAnimation(float speed, CallbackInfo ci) {
        LivingEntity self = (LivingEntity) (Object) this;
        if (self instanceof IEntityInterpolation interpolation && interpolation.floatater$isOnMovingStructure()) {
            // For example, an m_165924_ of 0.1 gives 0.4, while any value of 0.25 or more clamps
            // to 1.0.
            float relativeSpeed = Math.min((float) self.m_20184_().m_165924_() * 4.0F, 1.0F);
            self.f_267362_.m_267566_(relativeSpeed, 0.4F);
            ci.cancel();
        }
    }
}
