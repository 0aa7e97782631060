/*
 * Ties an entity to the moving structure (grid) it last collided with, so the entity is carried by
 * that grid's motion and keeps the link across save and load. Collision goes through
 * StructureCollisionHelper, and a grid hit attaches that grid for 30 base ticks, renewed on each
 * contact. On load only the grid's UUID is known. The entity is frozen while baseTick looks the
 * grid up through the level's MovingStructureAccessor for up to 40 ticks.
 */
package fabric.io.github.jason13official.floatater.mixin;

import com.llamalad7.mixinextras.sugar.Local;
import com.llamalad7.mixinextras.sugar.ref.LocalRef;

import fabric.io.github.jason13official.floatater.api.common.IEntityInterpolation;
import fabric.io.github.jason13official.floatater.api.common.grid.MovingStructureAccessor;
import fabric.io.github.jason13official.floatater.api.common.util.CollideResult;
import fabric.io.github.jason13official.floatater.impl.common.grid.MovingStructure;
import fabric.io.github.jason13official.floatater.impl.common.grid.StructureCollisionHelper;

import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1313;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2487;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1297.class)
public abstract class FabricEntityMixin implements IEntityInterpolation
{

    @Unique
    private static final int FLOATATER$ATTACHED_GRID_TIMEOUT = 30;

    @Unique
    private static final int FLOATATER$RELOAD_GRID_TIMEOUT = 40;

    @Unique
    private MovingStructure floatater$attachedGrid;

    @Unique
    private int floatater$attachedGridTimeout;

    /**
     * Non-null only between load and resolution; while set, move is zeroed and baseTick keeps the
     * entity still.
     */
    @Unique
    private UUID floatater$reloadAttachedGrid;

    @Unique
    private int floatater$reloadAttachedGridTimeout;

    @Unique
    private boolean floatater$ignoreGridCollision;

    /**
     * Records that the reload logic applied method_5875(true), so baseTick undoes only a change it
     * made itself.
     */
    @Unique
    private boolean floatater$setNoGravityForReload;

    @Override
    public boolean floatater$ignoreGridCollision()
    {
        return this.floatater$ignoreGridCollision;
    }

    @Shadow
    private boolean field_5952;

    @Shadow
    public boolean field_5992;
    @Shadow
    public boolean field_36331;

    @Override
    public boolean floatater$isOnMovingStructure()
    {
        // Stays true until the attachment countdown runs out or the carrier's method_31481 reports
        // true, not only while touching the grid.
        return this.floatater$attachedGrid != null;
    }

    @Shadow
    public abstract double method_23317();

    @Shadow
    public abstract double method_23318();

    @Shadow
    public abstract double method_23321();

    @Shadow
    public abstract float method_36455();

    @Shadow
    public abstract float method_36454();

    @Shadow
    public abstract class_1937 method_37908();

    @Shadow
    public abstract class_238 method_5829();

    @Shadow
    public abstract boolean method_24828();

    @Shadow
    @Deprecated
    public abstract float method_49476();

    @Override
    public double lerpTargetX()
    {
        return this.method_23317();
    }

    @Override
    public double lerpTargetY()
    {
        return this.method_23318();
    }

    @Override
    public double lerpTargetZ()
    {
        return this.method_23321();
    }

    @Override
    public float lerpTargetXRot()
    {
        return this.method_36455();
    }

    @Override
    public float lerpTargetYRot()
    {
        return this.method_36454();
    }

    @Inject(method = "move", at = @At("HEAD"))
    private void floatater$moveWithGrid(final class_1313 type,
                                        final class_243 vec,
                                        final CallbackInfo ci,
                                        @Local(argsOnly = true) final LocalRef<class_243> localRef)
    {
        if (this.floatater$reloadAttachedGrid != null)
        {
            // A pending reload replaces the whole movement with zero, so the entity cannot move
            // before its grid is found.
            localRef.set(class_243.field_1353);
            return;
        }

        final class_1297 self = (class_1297) (Object) this;

        // carry the entity along with the grid it stands on, unless it is a flying player
        if (this.floatater$attachedGrid != null &&
                !(self instanceof class_1657 player && player.method_31549().field_7479))
        {
            // The grid's last movement is added before collision runs, so the sum goes through
            // collide; e.g. requested (0.1, 0, 0) on a grid that moved (0, 0, 0.5) becomes (0.1,
            // 0, 0.5).
            localRef.set(vec.method_1019(this.floatater$attachedGrid.getLastMovement()));
        }
    }

    @Inject(method = "collide", at = @At("HEAD"), cancellable = true)
    private void floatater$gridAwareCollide(final class_243 vec, final CallbackInfoReturnable<class_243> cir)
    {
        // Cancels vanilla collide and returns the helper's movement instead; a null subGrid leaves
        // any current attachment and its countdown untouched.
        final CollideResult collideResult = this.floatater$collide(vec);

        if (collideResult.subGrid() != null)
        {
            this.floatater$attachedGrid = collideResult.subGrid();
            this.floatater$attachedGridTimeout = FLOATATER$ATTACHED_GRID_TIMEOUT;
        }

        cir.setReturnValue(collideResult.movement());
    }

    @Inject(method = "move",
            at = @At(value = "FIELD",
                    target = "Lnet/minecraft/world/entity/Entity;verticalCollisionBelow:Z",
                    ordinal = 0,
                    shift = At.Shift.AFTER))
    private void floatater$fixVerticalCollisionBelow(final class_1313 type, final class_243 pos, final CallbackInfo ci)
    {
        if (this.floatater$attachedGrid != null)
        {
            final class_243 gridMovement = this.floatater$attachedGrid.getLastMovement();
            // Compares against the grid's vertical motion rather than zero: on a grid that moved
            // up 0.2, a movement y of 0.1 with field_5992 set still yields true.
            this.field_36331 = this.field_5992 && pos.field_1351 < gridMovement.field_1351;
        }
    }

    @Inject(method = "baseTick", at = @At("HEAD"))
    private void floatater$baseTick(final CallbackInfo ci)
    {
        final class_1297 self = (class_1297) (Object) this;

        if (this.floatater$reloadAttachedGrid != null)
        {
            // keep the entity still until its grid has been found again
            self.method_18799(class_243.field_1353);

            // Applied only to players, only when method_8608 is false and method_5740 is not
            // already true, so an existing setting is never overwritten and later reset.
            if (self instanceof class_1657 && !self.method_37908().method_8608() && !self.method_5740())
            {
                self.method_5875(true);
                this.floatater$setNoGravityForReload = true;
            }
        }

        // grid relation cleanup logic

        if (this.floatater$attachedGridTimeout > 0)
        {
            --this.floatater$attachedGridTimeout;
            // Reaching zero detaches; the else branch clears the grid early once its carrier's
            // method_31481 is true, while the countdown carries on.
            if (this.floatater$attachedGridTimeout == 0)
            {
                this.floatater$attachedGrid = null;
            }
            else if (this.floatater$attachedGrid != null)
            {
                // extra security measure
                if (this.floatater$attachedGrid.carrier().method_31481())
                {
                    this.floatater$attachedGrid = null;
                }
            }
        }

        if (this.floatater$reloadAttachedGrid != null && this.floatater$reloadAttachedGridTimeout > 0)
        {
            // The base FabricLevelMixin always returns null here, so only levels that override the
            // lookup can resolve the UUID.
            final MovingStructure subGrid = ((MovingStructureAccessor) this.method_37908()).floatater$getStructure(this.floatater$reloadAttachedGrid);

            if (subGrid != null)
            {
                this.floatater$attachedGrid = subGrid;
                this.floatater$attachedGridTimeout = FLOATATER$ATTACHED_GRID_TIMEOUT;
                this.floatater$reloadAttachedGrid = null;
                this.floatater$reloadAttachedGridTimeout = 0;
            }
            else
            {
                // Each miss costs one try; the reload is dropped after 40 misses or as soon as
                // collide has attached some grid meanwhile.
                --this.floatater$reloadAttachedGridTimeout;
                // timed out or attached to another grid
                if (this.floatater$reloadAttachedGridTimeout == 0 || this.floatater$attachedGrid != null)
                {
                    this.floatater$reloadAttachedGrid = null;
                }
            }
        }

        if (this.floatater$setNoGravityForReload && this.floatater$reloadAttachedGrid == null)
        {
            // Placed after the reload handling so this runs in the same tick the reload ends,
            // whether it resolved or timed out.
            self.method_5875(false);
            this.floatater$setNoGravityForReload = false;
        }
    }

    @Inject(method = "saveWithoutId", at = @At("TAIL"))
    private void floatater$saveAttachedGrid(final class_2487 tag, final CallbackInfoReturnable<class_2487> cir)
    {
        if (this.floatater$attachedGrid != null)
        {
            // Only an attached grid is saved; a still-unresolved floatater$reloadAttachedGrid is
            // not written back.
            tag.method_25927("floatater_grid", this.floatater$attachedGrid.id());
        }
    }

    @Inject(method = "load", at = @At("TAIL"))
    private void floatater$loadAttachedGrid(final class_2487 tag, final CallbackInfo ci)
    {
        if (tag.method_25928("floatater_grid"))
        {
            // Not resolved here; baseTick looks the UUID up on later ticks.
            this.floatater$reloadAttachedGrid = tag.method_25926("floatater_grid");
            this.floatater$reloadAttachedGridTimeout = FLOATATER$RELOAD_GRID_TIMEOUT;
        }
    }

    @Unique
    private CollideResult floatater$collide(class_243 vec)
    {
        final class_1297 self = (class_1297) (Object) this;
        return StructureCollisionHelper.collide(self, vec, this.method_5829(),
                                                this.method_37908(), this.method_24828(), this.method_49476());
    }

}
