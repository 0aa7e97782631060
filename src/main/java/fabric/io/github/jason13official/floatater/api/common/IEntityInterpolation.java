package fabric.io.github.jason13official.floatater.api.common;

/**
 * Interpolation hooks that entities provide through mixins.
 */
public interface IEntityInterpolation {
    default void method_5759(double x, double y, double z, float xRot, float yRot, int lerpSteps, boolean teleport) {
        // run this thru Mixin, just ensures this function gets overwritten.
        throw new UnsupportedOperationException("Entity.class Mixins should have these methods overridden.");
    }

    /**
     * These zero defaults apply only where no mixin overrides the lerp target.
     */
    default double lerpTargetX() { return 0.0; }
    default double lerpTargetY() { return 0.0; }
    default double lerpTargetZ() { return 0.0; }

    default float lerpTargetXRot() { return 0.0F; }
    default float lerpTargetYRot() { return 0.0F; }

    /**
     * Both flags are false for any entity without an override.
     */
    default boolean floatater$ignoreGridCollision() { return false; }

    default boolean floatater$isOnMovingStructure() { return false; }
}
