/*
 * Resolves an entity's movement first against world shapes and then against each moving structure
 * in the level, with an optional step-up pass. Each structure is tested in its own local frame
 * using movement relative to that structure's last movement. That movement is added back whenever
 * the structure blocks the entity. The structures run in sequence, so each one constrains the
 * result the previous one left.
 */
package forge.io.github.jason13official.floatater.impl.common.grid;

import com.google.common.collect.Iterables;

import forge.io.github.jason13official.floatater.api.common.IEntityInterpolation;
import forge.io.github.jason13official.floatater.api.common.grid.MovingStructureAccessor;
import forge.io.github.jason13official.floatater.api.common.util.CollideResult;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class StructureCollisionHelper {

    // Mirrors Entity#collide, additionally colliding against moving structures
    public static CollideResult collide(
            @Nullable Entity self, Vec3 vec3, AABB boundingBox, Level level, boolean onGround, float maxUpStep
    ) {
        List<VoxelShape> list = level.m_183134_(self, boundingBox.m_82369_(vec3));
        CollideResult collideResult = collideBoundingBox(self, vec3, boundingBox, level, list);
        boolean xChange = vec3.f_82479_ != collideResult.movement().f_82479_;
        boolean yChange = vec3.f_82480_ != collideResult.movement().f_82480_;
        boolean zChange = vec3.f_82481_ != collideResult.movement().f_82481_;
        // The entity counts as grounded if it already was, or if its downward motion was cut short
        // this tick.
        boolean onGroundCheck = onGround || yChange && vec3.f_82480_ < 0.0;
        CollideResult stepCollideResult = resolveStepUp(self, vec3, boundingBox, level, maxUpStep, onGroundCheck, xChange, zChange, collideResult, list);
        return stepCollideResult != null ? stepCollideResult : collideResult;
    }

    @Nullable
    private static CollideResult resolveStepUp(
            @Nullable Entity self,
            Vec3 vec3,
            AABB boundingBox,
            Level level,
            float maxUpStep,
            boolean onGround,
            boolean xChange,
            boolean zChange,
            CollideResult collideResult,
            List<VoxelShape> list
    ) {
        // Step-up is tried only when a step height exists, the entity is grounded and a horizontal
        // axis was blocked.
        if (maxUpStep > 0.0F && onGround && (xChange || zChange)) {
            Vec3 subGridMovement = collideResult.gridMovement();

            // Both step candidates are measured relative to gridMovement so that a structure's own
            // motion does not count as progress.
            Vec3 stepUpMovement = collideBoundingBox(self, new Vec3(vec3.f_82479_, subGridMovement.f_82480_ + maxUpStep, vec3.f_82481_), boundingBox, level, list)
                    .movementRelativeTo(subGridMovement);
            // Rises straight up inside a box grown by the horizontal movement, to find how much
            // headroom is free over the whole path.
            Vec3 stepUpOnly = collideBoundingBox(self, subGridMovement.m_82520_(0.0, maxUpStep, 0.0), boundingBox.m_82363_(vec3.f_82479_, 0.0, vec3.f_82481_), level, list)
                    .movementRelativeTo(subGridMovement);
            // If the rise was cut short, the horizontal move is retried from that lower height,
            // and whichever candidate scores higher on m_165925_ is kept.
            if (stepUpOnly.f_82480_ < maxUpStep) {
                Vec3 horizontalAfterStep = collideBoundingBox(self, new Vec3(vec3.f_82479_, 0.0, vec3.f_82481_), boundingBox.m_82383_(stepUpOnly), level, list)
                        .add(stepUpOnly).movementRelativeTo(subGridMovement);
                if (horizontalAfterStep.m_165925_() > stepUpMovement.m_165925_()) {
                    stepUpMovement = horizontalAfterStep;
                }
            }

            // Steps up only if it beats the unstepped result. The entity then drops back by the
            // step height plus its original vertical motion, so that it ends resting on the step.
            if (stepUpMovement.m_165925_() > collideResult.movementRelativeTo(subGridMovement).m_165925_()) {
                Vec3 stepRealResult = collideBoundingBox(self, subGridMovement.m_82520_(0.0, -stepUpMovement.f_82480_ + vec3.f_82480_, 0.0), boundingBox.m_82383_(stepUpMovement), level, list)
                        .movementRelativeTo(subGridMovement);
                return new CollideResult(stepRealResult.m_82549_(stepUpMovement).m_82549_(subGridMovement), collideResult.subGrid());
            }
        }
        return null;
    }

    public static CollideResult collideBoundingBox(@Nullable Entity entity, Vec3 vec3, AABB aabb, Level level, List<VoxelShape> list) {
        // Zero-length movement skips the world pass but still goes through the structure pass.
        if (vec3.m_82556_() > 0.0) vec3 = Entity.m_198894_(entity, vec3, aabb, level, list);
        return collideBoundingBoxWithSubGrids(entity, new CollideResult(vec3, null), aabb, level);
    }

    private static CollideResult collideBoundingBoxWithSubGrids(@Nullable Entity entity, CollideResult collideResult, AABB originalAabb, Level level) {
        // Entities whose interface flag asks to ignore grids keep the world-only result unchanged.
        if (entity != null && ((IEntityInterpolation) entity).floatater$ignoreGridCollision()) return collideResult;

        // The list is reused for every structure and cleared after each one, so shapes from one
        // grid never leak into the next.
        List<VoxelShape> list = new ArrayList<>();
        for (MovingStructure subGrid : ((MovingStructureAccessor) level).floatater$getStructures()) {
            collideResult = collideWithSubGrid(entity, collideResult, originalAabb, subGrid, list);
            list.clear();
        }
        return collideResult;
    }

    private static CollideResult collideWithSubGrid(@Nullable Entity entity, CollideResult collideResult, AABB originalAabb, MovingStructure subGrid, List<VoxelShape> list) {
        Vec3 gridMovement = subGrid.getLastMovement();
        AABB subGridAabb = subGrid.getKnownBoundingBox();
        // Example: movement (0,-0.5,0) against a grid that last moved (0,0.2,0) gives (0,-0.7,0).
        // If the shapes stop it at (0,-0.1,0), the result is (0,0.1,0), so the entity rides up
        // with the grid.
        Vec3 reducedMovement = collideResult.movement().m_82546_(gridMovement);
        AABB aabb = originalAabb.m_82369_(reducedMovement);
        // Structures whose known bounds miss the swept box are skipped without gathering shapes.
        if (!subGridAabb.m_82381_(aabb)) return collideResult;
        AABB localOriginalAabb = toLocalSpace(originalAabb, subGridAabb);
        AABB localAabb = toLocalSpace(aabb, subGridAabb);
        Iterables.addAll(list, subGrid.m_186434_(entity, localAabb));
        Vec3 constrainedMovement = collideWithShapes(reducedMovement, localOriginalAabb, list);
        // An unchanged movement returns the incoming result, keeping whichever structure
        // constrained it earlier.
        return constrainedMovement.equals(reducedMovement) ? collideResult : new CollideResult(constrainedMovement.m_82549_(gridMovement), subGrid);
    }

    private static AABB toLocalSpace(AABB worldAABB, AABB subGridAabb) {
        return worldAABB.m_82386_(-subGridAabb.f_82288_, -subGridAabb.f_82289_, -subGridAabb.f_82290_);
    }

    /**
     * Resolves axes one at a time, shifting the box after each so that later axes test from the
     * new position. An empty shape list returns the movement unchanged.
     */
    private static Vec3 collideWithShapes(Vec3 vec3, AABB aabb, List<VoxelShape> list) {
        if (list.isEmpty()) {
            return vec3;
        } else {
            double dx = vec3.f_82479_;
            double dy = vec3.f_82480_;
            double dz = vec3.f_82481_;
            if (dy != 0.0) {
                dy = Shapes.m_193135_(Direction.Axis.Y, aabb, list, dy);
                if (dy != 0.0) {
                    aabb = aabb.m_82386_(0.0, dy, 0.0);
                }
            }

            // Y comes first, then the horizontal axis with the larger magnitude: dx 0.3 and dz
            // -0.5 resolve Z before X.
            boolean zFirst = Math.abs(dx) < Math.abs(dz);
            if (zFirst && dz != 0.0) {
                dz = Shapes.m_193135_(Direction.Axis.Z, aabb, list, dz);
                if (dz != 0.0) {
                    aabb = aabb.m_82386_(0.0, 0.0, dz);
                }
            }

            if (dx != 0.0) {
                dx = Shapes.m_193135_(Direction.Axis.X, aabb, list, dx);
                if (!zFirst && dx != 0.0) {
                    aabb = aabb.m_82386_(dx, 0.0, 0.0);
                }
            }

            if (!zFirst && dz != 0.0) {
                dz = Shapes.m_193135_(Direction.Axis.Z, aabb, list, dz);
            }

            return new Vec3(dx, dy, dz);
        }
    }

}
