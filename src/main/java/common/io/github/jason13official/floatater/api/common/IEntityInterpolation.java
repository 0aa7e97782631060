package common.io.github.jason13official.floatater.api.common;

/**
 * Interface to have an attachment of the current interpolated position and rotation of the entity. Used for 3D grid structures.
 */
public interface IEntityInterpolation
{
	/**
	 * @see Entity#lerpTo
	 */
	default void lerpTo(double x, double y, double z, float xRot, float yRot, int lerpSteps, boolean teleport) {throw new UnsupportedOperationException("Entity.class Mixins should have these methods overridden.");}

	/**
	 * Target X with all interpolation included.
	 */
	default double lerpTargetX()
	{
		// These lerp target defaults give the origin and zero rotation until an implementer
		// overrides them.
		return 0;
	}

	/**
	 * Target Y with all interpolation included.
	 */
	default double lerpTargetY()
	{
		return 0;
	}

	/**
	 * Target Z with all interpolation included.
	 */
	default double lerpTargetZ()
	{
		return 0;
	}

	/**
	 * Target Pitch with all interpolation included.
	 */
	default float lerpTargetXRot()
	{
		return 0;
	}

	/**
	 * Target Yaw with all interpolation included.
	 */
	default float lerpTargetYRot()
	{
		return 0;
	}

	/**
	 * Returns if the grid collision should be ignored.
	 */
	default boolean floatater$ignoreGridCollision() {return false;}

	/**
	 * False unless an implementer overrides it; the default never reports a moving structure.
	 */
	default boolean floatater$isOnMovingStructure() {return false;}
}
