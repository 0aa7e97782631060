/*
 * Links an entity to a moving structure it collides with and carries it along with that structure.
 * Collision is routed through StructureCollisionHelper, and any hit on a structure attaches it for
 * 30 ticks, renewed on each hit; move then folds that grid's last movement into the entity's own.
 * baseTick counts the attachment down and drops it on expiry or when the carrier reports
 * m_213877_. The attached grid's id is saved with the entity, and after load it is looked up by
 * UUID for up to 40 ticks, during which movement is suppressed and some players get
 * m_20242_(true).
 */
package forge.io.github.jason13official.floatater.mixin;

import com.llamalad7.mixinextras.sugar.Local;
import com.llamalad7.mixinextras.sugar.ref.LocalRef;

import forge.io.github.jason13official.floatater.api.common.IEntityInterpolation;
import forge.io.github.jason13official.floatater.api.common.grid.MovingStructureAccessor;
import forge.io.github.jason13official.floatater.api.common.util.CollideResult;
import forge.io.github.jason13official.floatater.impl.common.grid.MovingStructure;
import forge.io.github.jason13official.floatater.impl.common.grid.StructureCollisionHelper;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Entity.class)
public abstract class ForgeEntityMixin implements IEntityInterpolation {
    @Unique
    private static final int FLOATATER$ATTACHED_GRID_TIMEOUT = 30;
    @Unique
    private static final int FLOATATER$RELOAD_GRID_TIMEOUT = 40;

    /**
     * This is set by collisions or by a successful reload, and a non-null value is what
     * floatater$isOnMovingStructure reports.
     */
    @Unique
    private MovingStructure floatater$attachedGrid;
    @Unique
    private int floatater$attachedGridTimeout;
    @Unique
    private UUID floatater$reloadAttachedGrid;
    @Unique
    private int floatater$reloadAttachedGridTimeout;
    @Unique
    private boolean floatater$ignoreGridCollision;
    /**
     * This is set only when this mixin itself called m_20242_(true) on an entity whose m_20068_
     * was false. Clearing it later therefore reverts just that change and leaves an existing state
     * untouched.
     */
    @Unique
    private boolean floatater$setNoGravityForReload;

    @Override
    public boolean floatater$ignoreGridCollision() {
        return this.floatater$ignoreGridCollision;
    }

    @Override
    public boolean floatater$isOnMovingStructure() {
        return this.floatater$attachedGrid != null;
    }

    @Shadow
    private boolean f_19861_;
    @Shadow
    public boolean f_19863_;
    @Shadow
    public boolean f_201939_;

    @Shadow
    public abstract double m_20185_();

    @Shadow
    public abstract double m_20186_();

    @Shadow
    public abstract double m_20189_();

    @Shadow
    public abstract float m_146909_();

    @Shadow
    public abstract float m_146908_();

    @Shadow
    public abstract Level m_9236_();

    @Shadow
    public abstract AABB m_20191_();

    @Shadow
    public abstract boolean m_20096_();

    @Shadow
    @Deprecated
    public abstract float m_274421_();

    /**
     * For a plain entity, the interpolation targets are simply its current position and rotation.
     */
    @Override
    public double lerpTargetX() {
        return this.m_20185_();
    }

    @Override
    public double lerpTargetY() {
        return this.m_20186_();
    }

    @Override
    public double lerpTargetZ() {
        return this.m_20189_();
    }

    @Override
    public float lerpTargetXRot() {
        return this.m_146909_();
    }

    @Override
    public float lerpTargetYRot() {
        return this.m_146908_();
    }

    @Inject(method = "move", at = @At("HEAD"))
    private void floatater$moveWithGrid(MoverType type, Vec3 movement, CallbackInfo ci, @Local(argsOnly = true) LocalRef<Vec3> localRef) {
        // While a saved grid is still unresolved, the requested movement is replaced with
        // Vec3.f_82478_ and the grid offset is skipped.
        if (this.floatater$reloadAttachedGrid != null) {
            localRef.set(Vec3.f_82478_);
            return;
        }
        Entity self = (Entity) (Object) this;
        // A Player whose m_150110_().f_35935_ is true is not carried. Every other attached entity
        // has the grid's last movement combined into its own through m_82549_ before vanilla move
        // runs.
        if (this.floatater$attachedGrid != null && (!(self instanceof Player player) || !player.m_150110_().f_35935_)) {
            localRef.set(movement.m_82549_(this.floatater$attachedGrid.getLastMovement()));
        }
    }

    @Inject(method = "collide", at = @At("HEAD"), cancellable = true)
    private void floatater$gridAwareCollide(Vec3 vec, CallbackInfoReturnable<Vec3> cir) {
        // Vanilla collide is cancelled outright, and the helper's movement becomes the result.
        // Each hit that reports a sub-grid reattaches the entity and resets the timeout to 30, so
        // staying on a grid keeps the link alive and leaving it lets the link lapse.
        var collideResult = this.floatater$collide(vec);
        if (collideResult.subGrid() != null) {
            this.floatater$attachedGrid = collideResult.subGrid();
            this.floatater$attachedGridTimeout = ForgeEntityMixin.FLOATATER$ATTACHED_GRID_TIMEOUT;
        }
        cir.setReturnValue(collideResult.movement());
    }

    @Inject(
        method = "move",
        at = @At(
            value = "FIELD",
            target = "Lnet/minecraft/world/entity/Entity;verticalCollisionBelow:Z",
            ordinal = 0,
            shift = At.Shift.AFTER
        )
    )
    private void floatater$fixVerticalCollisionBelow(MoverType type, Vec3 pos, CallbackInfo ci) {
        if (this.floatater$attachedGrid != null) {
            Vec3 gridMovement = this.floatater$attachedGrid.getLastMovement();
            // This runs right after vanilla writes verticalCollisionBelow. It recomputes f_201939_
            // as f_19863_ combined with the movement's y being below the grid's last y. For
            // example, with a grid rising 0.2 and an entity y of 0.1, the result is true when
            // f_19863_ is set.
            this.f_201939_ = this.f_19863_ && pos.f_82480_ < gridMovement.f_82480_;
        }
    }

    @Inject(method = "baseTick", at = @At("HEAD"))
    private void floatater$baseTick(CallbackInfo ci) {
        Entity self = (Entity) (Object) this;
        // While reloading, m_20256_ is given Vec3.f_82478_ every tick. A Player whose level's
        // m_5776_ and own m_20068_ are both false also gets m_20242_(true), and that change is
        // remembered.
        if (this.floatater$reloadAttachedGrid != null) {
            self.m_20256_(Vec3.f_82478_);
            if (self instanceof Player && !self.m_9236_().m_5776_() && !self.m_20068_()) {
                self.m_20242_(true);
                this.floatater$setNoGravityForReload = true;
            }
        }
        // Starting at 30 with no further hits, the grid is cleared on the 30th baseTick. A carrier
        // reporting m_213877_ clears it earlier, but only while the countdown is still above 0.
        if (this.floatater$attachedGridTimeout > 0) {
            if (--this.floatater$attachedGridTimeout == 0) {
                this.floatater$attachedGrid = null;
            } else if (this.floatater$attachedGrid != null && this.floatater$attachedGrid.carrier().m_213877_()) {
                this.floatater$attachedGrid = null;
            }
        }
        // On a hit, the grid is attached with a fresh 30-tick timeout and the reload ends. On a
        // miss, the 40-tick budget is decremented and the reload is abandoned at 0, or immediately
        // if a collision has already attached some grid.
        if (this.floatater$reloadAttachedGrid != null && this.floatater$reloadAttachedGridTimeout > 0) {
            var subGrid = ((MovingStructureAccessor) this.m_9236_()).floatater$getStructure(this.floatater$reloadAttachedGrid);
            if (subGrid != null) {
                this.floatater$attachedGrid = subGrid;
                this.floatater$attachedGridTimeout = ForgeEntityMixin.FLOATATER$ATTACHED_GRID_TIMEOUT;
                this.floatater$reloadAttachedGrid = null;
                this.floatater$reloadAttachedGridTimeout = 0;
            } else if (--this.floatater$reloadAttachedGridTimeout == 0 || this.floatater$attachedGrid != null) {
                this.floatater$reloadAttachedGrid = null;
            }
        }
        // Gravity is restored only once the reload has ended, whether it resolved or gave up.
        if (this.floatater$setNoGravityForReload && this.floatater$reloadAttachedGrid == null) {
            self.m_20242_(false);
            this.floatater$setNoGravityForReload = false;
        }
    }

    @Inject(method = "saveWithoutId", at = @At("TAIL"))
    private void floatater$saveAttachedGrid(CompoundTag tag, CallbackInfoReturnable<CompoundTag> cir) {
        // The structure's id() is stored under floatater_grid via m_128362_, and an entity with no
        // grid writes nothing.
        if (this.floatater$attachedGrid != null) {
            tag.m_128362_("floatater_grid", this.floatater$attachedGrid.id());
        }
    }

    @Inject(method = "load", at = @At("TAIL"))
    private void floatater$loadAttachedGrid(CompoundTag tag, CallbackInfo ci) {
        // Only the UUID is kept here, and the actual lookup happens later in baseTick with up to
        // 40 retries.
        if (tag.m_128403_("floatater_grid")) {
            this.floatater$reloadAttachedGrid = tag.m_128342_("floatater_grid");
            this.floatater$reloadAttachedGridTimeout = ForgeEntityMixin.FLOATATER$RELOAD_GRID_TIMEOUT;
        }
    }

    @Unique
    private CollideResult floatater$collide(Vec3 movement) {
        // The helper receives the entity's m_20191_, m_9236_, m_20096_ and m_274421_ unchanged.
        Entity self = (Entity) (Object) this;
        return StructureCollisionHelper.collide(
            self,
            movement,
            this.m_20191_(),
            this.m_9236_(),
            this.m_20096_(),
            this.m_274421_()
        );
    }
}
