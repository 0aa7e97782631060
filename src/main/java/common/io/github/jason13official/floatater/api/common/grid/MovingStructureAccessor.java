package common.io.github.jason13official.floatater.api.common.grid;

import common.io.github.jason13official.floatater.impl.common.entity.StructureCarrier;
import common.io.github.jason13official.floatater.impl.common.grid.MovingStructure;

import java.util.UUID;

/**
 * One implementer creates, registers, looks up and lists MovingStructures keyed by UUID. The
 * floatater$ prefix keeps these names apart from other members of the implementing class.
 */
public interface MovingStructureAccessor
{
	/**
	 * Creates a {@link MovingStructure} belonging to the given carrier and returns it.
	 */
	MovingStructure floatater$createMovingStructure(StructureCarrier carrier);

	/**
	 * Returns the {@link MovingStructure} corresponding to the given UUID.
	 */
	MovingStructure floatater$getStructure(UUID id);

	/**
	 * Returns an {@link Iterable} view over all {@link MovingStructure}s currently managed by this accessor.
	 */
	Iterable<? extends MovingStructure> floatater$getStructures();

	/**
	 * Registers a {@link MovingStructure} under the given UUID.
	 *
	 * @param uuid      unique identifier for the structure
	 * @param structure the structure instance to track
	 */
	void floatater$registerStructure(UUID uuid, MovingStructure structure);
}
