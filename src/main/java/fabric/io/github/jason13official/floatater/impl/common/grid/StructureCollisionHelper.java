/*
 * Resolves a requested movement of an entity's bounding box against the level and then against
 * every moving structure in it, with a step-up retry when horizontal motion is blocked. collide
 * drives the flow: collideBoundingBox clips against the level, then each structure clips the
 * result in turn in its own frame. resolveStepUp reruns collideBoundingBox with raised movements
 * and keeps whichever path goes furthest horizontally. A CollideResult carries the movement plus
 * the last structure that changed it.
 */
package fabric.io.github.jason13official.floatater.impl.common.grid;

import com.google.common.collect.Iterables;

import fabric.io.github.jason13official.floatater.api.common.IEntityInterpolation;
import fabric.io.github.jason13official.floatater.api.common.grid.MovingStructureAccessor;
import fabric.io.github.jason13official.floatater.api.common.util.CollideResult;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_259;
import net.minecraft.class_265;

import org.jetbrains.annotations.Nullable;

public class StructureCollisionHelper {

    public static CollideResult collide(@Nullable final class_1297 self, final class_243 vec3, final class_238 boundingBox, final class_1937 level, final boolean onGround, final float maxUpStep) {
        // These shapes are gathered once for the box swept by the full movement and reused by
        // every later collideBoundingBox call, the step-up attempts included.
        List<class_265> potentialLevelCollisionEntries =
                level.method_20743(self, boundingBox.method_18804(vec3));

        CollideResult collideResult =
                collideBoundingBox(self, vec3, boundingBox, level, potentialLevelCollisionEntries);

        // An axis counts as hit when the clipped movement differs from the requested one on that
        // axis.
        boolean hitSideX = vec3.field_1352 != collideResult.movement().field_1352;
        boolean hitSideY = vec3.field_1351 != collideResult.movement().field_1351;
        boolean hitSideZ = vec3.field_1350 != collideResult.movement().field_1350;

        // Stepping is allowed when on the ground, or when a downward move was cut short, meaning
        // the box landed during this move.
        boolean hitGroundOrSide = onGround || (hitSideY && vec3.field_1351 < 0.0);

        CollideResult stepUpResult = resolveStepUp(self, vec3, boundingBox, level, maxUpStep, hitGroundOrSide,
                hitSideX, hitSideZ, collideResult, potentialLevelCollisionEntries);

        if (stepUpResult != null) {
            return stepUpResult;
        }

        return collideResult;
    }

    @Nullable
    private static CollideResult resolveStepUp(@Nullable final class_1297 entity, final class_243 vec3,
            final class_238 boundingBox, final class_1937 level, final float maxUpStep, final boolean canStepUp,
            final boolean hitSideX, final boolean hitSideZ, final CollideResult originalResult,
            final List<class_265> potentialLevelCollisionEntries) {

        // Only step up when allowed to and blocked horizontally
        if (!(maxUpStep > 0.0F) || !canStepUp || !(hitSideX || hitSideZ))
            return null;

        // gridMovement comes from the structure recorded in originalResult. Each attempt is taken
        // relative to it, so the distances compared are the entity's own and not the structure's
        // carry.
        class_243 gridMovement = originalResult.gridMovement();
        // step up and collide
        class_243 stepUpAttempt =
                collideBoundingBox(entity, new class_243(vec3.field_1352, maxUpStep + gridMovement.field_1351, vec3.field_1350),
                        boundingBox, level, potentialLevelCollisionEntries)
                        .movementRelativeTo(gridMovement);

        // step straight up within the horizontally expanded box
        class_243 verticalStepUpAttempt =
                collideBoundingBox(entity, gridMovement.method_1031(0.0, maxUpStep, 0.0),
                        boundingBox.method_1012(vec3.field_1352, 0.0, vec3.field_1350), level,
                        potentialLevelCollisionEntries)
                        .movementRelativeTo(gridMovement);

        class_243 finalStepUpAttempt = stepUpAttempt;
        // A rise below maxUpStep means the straight rise was blocked, so a second path is tried:
        // rise as far as possible, then move horizontally from there. Whichever path has the
        // larger horizontal length squared is kept. When the rise is not blocked, the combined
        // attempt is used as is.
        if (verticalStepUpAttempt.field_1351 < maxUpStep) {
            // then move horizontally from the raised position
            class_243 horizontalStepUpAttempt =
                    collideBoundingBox(entity, new class_243(vec3.field_1352, 0.0, vec3.field_1350),
                            boundingBox.method_997(verticalStepUpAttempt), level,
                            potentialLevelCollisionEntries).add(verticalStepUpAttempt)
                            .movementRelativeTo(gridMovement);
            if (horizontalStepUpAttempt.method_37268() > finalStepUpAttempt.method_37268()) {
                finalStepUpAttempt = horizontalStepUpAttempt;
            }
        }

        // if that was better
        if (finalStepUpAttempt.method_37268() > originalResult.movementRelativeTo(gridMovement)
                .method_37268()) {
            // correctional Y movement back towards the requested vertical movement
            class_243 verticalRestStepUpAttempt =
                    collideBoundingBox(entity, gridMovement.method_1031(0.0, -finalStepUpAttempt.field_1351 + vec3.field_1351, 0.0),
                            boundingBox.method_997(finalStepUpAttempt), level,
                            potentialLevelCollisionEntries).movementRelativeTo(gridMovement);

            // The result is the correction plus the chosen step plus gridMovement, keeping
            // originalResult's structure. For example, a step of 0.6 up with a requested y of 0
            // gives a correction of at most -0.6, so the box settles on whatever it stepped onto.
            return new CollideResult(verticalRestStepUpAttempt.method_1019(finalStepUpAttempt)
                    .method_1019(gridMovement), originalResult.subGrid());
        }

        // null tells collide to keep the unstepped result.
        return null;
    }

    // Collide a bounding box with the world and then with all structures.
    public static CollideResult collideBoundingBox(@Nullable final class_1297 self, class_243 vec3, class_238 boundingBox,
            class_1937 level, List<class_265> potentialLevelCollisionEntries) {
        // Collide with the world
        if (vec3.method_1027() > 0.0) {
            // World collision is skipped for a zero-length movement. Structures are still checked,
            // since the structure-relative movement is then the structure's own movement reversed.
            vec3 = class_1297.method_20736(self, vec3, boundingBox, level,
                    potentialLevelCollisionEntries);
        }

        return collideBoundingBoxWithSubGrids(self, new CollideResult(vec3, null), boundingBox, level);
    }

    // Collide with a list of grids.
    private static CollideResult collideBoundingBoxWithSubGrids(@Nullable final class_1297 self,
            CollideResult collideResult, final class_238 boundingBox, final class_1937 level) {
        // Entities flagged to ignore grid collision skip the structures
        if (self != null && ((IEntityInterpolation) self).floatater$ignoreGridCollision()) {
            return collideResult;
        }

        // Check for collisions against all grids in the level
        final List<class_265> potentialSubGridCollisionEntries = new ArrayList<>();

        // Each structure clips the output of the previous one, so the order of
        // floatater$getStructures decides which structure ends up in the result. The shared list
        // is cleared after each structure so shapes never carry over to the next.
        for (final MovingStructure subGrid : ((MovingStructureAccessor) level).floatater$getStructures()) {
            collideResult = collideWithSubGrid(self, collideResult, boundingBox, subGrid, potentialSubGridCollisionEntries);
            potentialSubGridCollisionEntries.clear();
        }

        return collideResult;
    }

    // Collide with the given grid.
    private static CollideResult collideWithSubGrid(@Nullable final class_1297 self,
            CollideResult collideResult,
            class_238 boundingBox, MovingStructure subGrid,
            List<class_265> potentialSubGridCollisionEntries) {
        final class_243 gridMovement = subGrid.getLastMovement();
        final class_238 gridBoundingBox = subGrid.getKnownBoundingBox();

        // Movement is put into the structure's frame by subtracting its last movement: an entity
        // moving (0,-1,0) over a structure that last rose 0.5 moves (0,-1.5,0) relative to it.
        final class_243 vec3 = collideResult.movement().method_1020(gridMovement);
        final class_238 expandedBoundingBox = boundingBox.method_18804(vec3);

        // Structures whose known bounds miss the swept box are skipped before any shapes are
        // gathered.
        if (!gridBoundingBox.method_994(expandedBoundingBox)) {
            return collideResult;
        }

        final class_238 localBoundingBox = toLocalSpace(boundingBox, gridBoundingBox);
        final class_238 localExpandedBoundingBox = toLocalSpace(expandedBoundingBox, gridBoundingBox);

        // Gather the structure's shapes within the expanded box
        Iterables.addAll(potentialSubGridCollisionEntries,
                subGrid.method_20812(self, localExpandedBoundingBox));

        // If the relative move (0,-1.5,0) is clipped to (0,-0.2,0), the world-frame result becomes
        // (0,0.3,0), so the entity is carried up with the structure.
        class_243 newVec3 = collideWithShapes(vec3, localBoundingBox, potentialSubGridCollisionEntries);

        // If the movement has changed at all, then return a new [CollideResult]
        return newVec3.equals(vec3) ? collideResult :
                new CollideResult(newVec3.method_1019(gridMovement), subGrid);
    }

    /**
     * Only translates by the bounds' minimum corner, with no rotation: a box edge at world x=10.5
     * with bounds starting at x=8 lands at local 2.5.
     */
    private static class_238 toLocalSpace(final class_238 boundingBox, final class_238 gridBounds) {
        return boundingBox.method_989(-gridBounds.field_1323, -gridBounds.field_1322,
                -gridBounds.field_1321);
    }

    // Collide the movement with the shapes one axis at a time, Y first.
    private static class_243 collideWithShapes(class_243 vec3,
            class_238 aabb,
            List<class_265> potentialSubGridCollisionEntries) {
        // With no shapes nothing can clip, so the movement is returned untouched.
        if (potentialSubGridCollisionEntries.isEmpty()) {
            return vec3;
        }

        double x = vec3.field_1352;
        double y = vec3.field_1351;
        double z = vec3.field_1350;

        if (y != 0.0) {
            y = class_259.method_1085(class_2350.class_2351.field_11052, aabb, potentialSubGridCollisionEntries, y);
            if (y != 0.0) {
                // After each axis is resolved the box is moved by it, so later axes are tested
                // from the new position.
                aabb = aabb.method_989(0.0, y, 0.0);
            }
        }

        // The larger horizontal component is resolved first: for x=0.3 and z=-0.8, Z comes before
        // X.
        boolean moveZFirst = Math.abs(x) < Math.abs(z);
        if (moveZFirst && z != 0.0) {
            z = class_259.method_1085(class_2350.class_2351.field_11051, aabb, potentialSubGridCollisionEntries, z);
            if (z != 0.0) {
                aabb = aabb.method_989(0.0, 0.0, z);
            }
        }

        if (x != 0.0) {
            x = class_259.method_1085(class_2350.class_2351.field_11048, aabb, potentialSubGridCollisionEntries, x);
            // When Z was already resolved the box is not moved after X, since no axis follows.
            if (!moveZFirst && x != 0.0) {
                aabb = aabb.method_989(x, 0.0, 0.0);
            }
        }

        if (!moveZFirst && z != 0.0) {
            z = class_259.method_1085(class_2350.class_2351.field_11051, aabb, potentialSubGridCollisionEntries, z);
        }

        return new class_243(x, y, z);
    }
}
