/*
 * Interpolation-target and structure-state hooks meant to be overridden on entities. The getters
 * default to zero or false, while lerpTo throws by default.
 */
package forge.io.github.jason13official.floatater.api.common;

/**
 * Implemented on Entity.class by mixins.
 */
public interface IEntityInterpolation {

    /**
     * Any implementer that is lerped must override this, or the call throws
     * UnsupportedOperationException.
     */
    default void lerpTo(double x, double y, double z, float xRot, float yRot, int lerpSteps, boolean teleport) {
        throw new UnsupportedOperationException("Entity.class Mixins should have these methods overridden.");
    }

    default double lerpTargetX() {
        return 0.0;
    }

    default double lerpTargetY() {
        return 0.0;
    }

    default double lerpTargetZ() {
        return 0.0;
    }

    default float lerpTargetXRot() {
        return 0.0f;
    }

    default float lerpTargetYRot() {
        return 0.0f;
    }

    default boolean floatater$ignoreGridCollision() {
        return false;
    }

    default boolean floatater$isOnMovingStructure() {
        return false;
    }
}
