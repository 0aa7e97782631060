/*
 * Resolves an entity box's movement against world blocks and then against every moving structure
 * in the level, with an optional step-up pass. collide first collides with the world shapes, then
 * per-axis differences decide whether resolveStepUp tries lifting the box. Each moving structure
 * is handled in the structure's own frame: the structure's last movement is subtracted, the box is
 * shifted to the structure's local coordinates, and then collideWithShapes clips movement axis by
 * axis. The result carries the adjusted movement and the last structure that changed it.
 */
package common.io.github.jason13official.floatater.impl.common.grid;

import com.google.common.collect.Iterables;

import common.io.github.jason13official.floatater.api.common.IEntityInterpolation;
import common.io.github.jason13official.floatater.api.common.grid.MovingStructureAccessor;
import common.io.github.jason13official.floatater.api.common.util.CollideResult;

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
    public static CollideResult collide(@Nullable Entity self, Vec3 vec3, AABB boundingBox, Level level, boolean onGround, float maxUpStep) {
        List<VoxelShape> list = level.m_183134_(self, boundingBox.m_82369_(vec3));
        CollideResult collideResult = collideBoundingBox(self, vec3, boundingBox, level, list);
        // An axis counts as blocked when its component differs from the requested one.
        boolean xCollide = vec3.f_82479_ != collideResult.movement().f_82479_;
        boolean yCollide = vec3.f_82480_ != collideResult.movement().f_82480_;
        boolean zCollide = vec3.f_82481_ != collideResult.movement().f_82481_;
        // Stepping is tried when on the ground, or when downward motion was stopped, as in landing
        // this tick.
        boolean shouldUpStep = onGround || yCollide && vec3.f_82480_ < 0.0D;
        CollideResult stepUpResult = resolveStepUp(self, vec3, boundingBox, level, maxUpStep, shouldUpStep, xCollide, zCollide, collideResult, list);
        if (stepUpResult != null) {
            return stepUpResult;
        }
        return collideResult;
    }

    @Nullable
    private static CollideResult resolveStepUp(@Nullable Entity self, Vec3 vec3, AABB boundingBox, Level level, float maxUpStep, boolean shouldUpStep, boolean xCollide, boolean zCollide, CollideResult collideResult, List<VoxelShape> list) {
        // Runs only when a step height exists, stepping is allowed and horizontal motion was cut.
        // Every candidate is measured relative to gridMovement, so motion the entity inherits from
        // a structure does not count as progress.
        if (maxUpStep > 0.0F && shouldUpStep) {
            if (xCollide || zCollide) {
                Vec3 gridMovement = collideResult.gridMovement();
                // First candidate: requested horizontal movement with Y raised by maxUpStep on top
                // of the structure's vertical motion.
                Vec3 stepUp = collideBoundingBox(self, new Vec3(vec3.f_82479_, gridMovement.f_82480_ + maxUpStep, vec3.f_82481_), boundingBox, level, list).movementRelativeTo(gridMovement);
                // Second candidate: rise first, using a box stretched by the horizontal movement,
                // to find how high the box can go.
                Vec3 stepSide = collideBoundingBox(self, gridMovement.m_82520_(0.0D, maxUpStep, 0.0D), boundingBox.m_82363_(vec3.f_82479_, 0.0D, vec3.f_82481_), level, list).movementRelativeTo(gridMovement);
                // When the rise was capped below maxUpStep, a horizontal move from that raised box
                // is tried. It replaces the first candidate only if it wins under m_165925_.
                if (stepSide.f_82480_ < maxUpStep) {
                    Vec3 withSide = collideBoundingBox(self, new Vec3(vec3.f_82479_, 0.0D, vec3.f_82481_), boundingBox.m_82383_(stepSide), level, list).add(stepSide).movementRelativeTo(gridMovement);
                    if (withSide.m_165925_() > stepUp.m_165925_()) {
                        stepUp = withSide;
                    }
                }

                // The step result is used only if it beats the plain result under m_165925_. It is
                // then pushed back down by the extra lift, and gridMovement is added back to
                // return to world movement.
                if (stepUp.m_165925_() > collideResult.movementRelativeTo(gridMovement).m_165925_()) {
                    Vec3 corrected = collideBoundingBox(self, gridMovement.m_82520_(0.0D, -stepUp.f_82480_ + vec3.f_82480_, 0.0D), boundingBox.m_82383_(stepUp), level, list).movementRelativeTo(gridMovement);
                    return new CollideResult(corrected.m_82549_(stepUp).m_82549_(gridMovement), collideResult.subGrid());
                }
            }

        }
        return null;
    }

    public static CollideResult collideBoundingBox(@Nullable Entity entity, Vec3 vec3, AABB aabb, Level level, List<VoxelShape> list) {
        // The world pass is skipped for zero movement. Structure collisions still run, because a
        // moving structure can hit a standing entity.
        if (vec3.m_82556_() > 0.0D)
            vec3 = Entity.m_198894_(entity, vec3, aabb, level, list);
        return collideBoundingBoxWithSubGrids(entity, new CollideResult(vec3, null), aabb, level);
    }

    private static CollideResult collideBoundingBoxWithSubGrids(@Nullable Entity entity, CollideResult collideResult, AABB aabb, Level level) {
        // Entities carrying this flag get the world-only result, untouched by any structure.
        if (entity != null && ((IEntityInterpolation) entity).floatater$ignoreGridCollision()) {
            return collideResult; // no collision with grids
        }

        // One shape list is reused across structures. It is cleared after each one, so one
        // structure's shapes never constrain the next.
        List<VoxelShape> list = new ArrayList<>();
        for (MovingStructure subGrid : ((MovingStructureAccessor) level).floatater$getStructures()) {
            // Structures are applied in sequence. Each sees the movement as already limited by
            // earlier ones, and a later one that changes it replaces the structure recorded in the
            // result.
            collideResult = collideWithSubGrid(entity, collideResult, aabb, subGrid, list);
            list.clear();
        }
        return collideResult;
    }

    private static CollideResult collideWithSubGrid(@Nullable Entity entity, CollideResult collideResult, AABB aabb, MovingStructure grid, List<VoxelShape> list) {
        Vec3 lastMovement = grid.getLastMovement();
        AABB gridAABB = grid.getKnownBoundingBox();
        // this does two things:
        // - given the known AABB, this filters out clearly irrelevant collisions
        // - it treats the box which the entity moves through as the same as the grid's (which is irrelevant), so the actual collision is based on the movement difference
        Vec3 relative = collideResult.movement().m_82546_(lastMovement); // get the relative movement of the entity
        AABB entityAABB = aabb.m_82369_(relative);
        // A box that does not reach the structure's known bounds leaves the result unchanged, and
        // no shapes are gathered.
        if (!gridAABB.m_82381_(entityAABB))
            return collideResult;

        // get both AABBs into a space local to the grid
        aabb = toLocalSpace(aabb, gridAABB);
        entityAABB = toLocalSpace(entityAABB, gridAABB);
        // get collidable blocks from the grid
        Iterables.addAll(list, grid.m_186434_(entity, entityAABB));
        // collide entity with those
        Vec3 constrained = collideWithShapes(relative, aabb, list);

        // An unchanged relative move keeps the incoming result, including any structure recorded
        // earlier. Otherwise the structure's movement is added back: constrained (0.05,0,0)
        // becomes (0.35,0,0), attributed to this structure.
        return constrained.equals(relative) ? collideResult : new CollideResult(constrained.m_82549_(lastMovement), grid);
    }

    private static AABB toLocalSpace(AABB slideBox, AABB gridAABB) {
        return slideBox.m_82386_(-gridAABB.f_82288_, -gridAABB.f_82289_, -gridAABB.f_82290_);
    }

    private static Vec3 collideWithShapes(Vec3 beforeMovement, AABB afterMovement, List<VoxelShape> collisions) {
        if (collisions.isEmpty()) {
            return beforeMovement;
        }
        double x = beforeMovement.f_82479_;
        double y = beforeMovement.f_82480_;
        double z = beforeMovement.f_82481_;
        // Y is always clipped first. Each clipped axis shifts the box before the next axis is
        // tested.
        if (y != 0.0D) {
            y = Shapes.m_193135_(Direction.Axis.Y, afterMovement, collisions, y);
            if (y != 0.0D) {
                afterMovement = afterMovement.m_82386_(0.0D, y, 0.0D);
            }
        }

        // The larger horizontal component is resolved last. For x=0.1 and z=0.4 the order is Y, Z,
        // X; for x=0.4 and z=0.1 it is Y, X, Z.
        boolean offsetBeforeX = Math.abs(x) < Math.abs(z);
        if (offsetBeforeX && z != 0.0D) {
            z = Shapes.m_193135_(Direction.Axis.Z, afterMovement, collisions, z);
            if (z != 0.0D) {
                afterMovement = afterMovement.m_82386_(0.0D, 0.0D, z);
            }
        }

        if (x != 0.0D) {
            x = Shapes.m_193135_(Direction.Axis.X, afterMovement, collisions, x);
            if (!offsetBeforeX && x != 0.0D) {
                afterMovement = afterMovement.m_82386_(x, 0.0D, 0.0D);
            }
        }

        if (!offsetBeforeX && z != 0.0D) {
            z = Shapes.m_193135_(Direction.Axis.Z, afterMovement, collisions, z);
        }

        return new Vec3(x, y, z);
    }
}
