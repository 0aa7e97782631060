/*
 * Contract that the level object implements for moving structures. The client code casts its level
 * to this type to register a structure under its carrier's UUID and to iterate all structures for
 * rendering.
 */
package fabric.io.github.jason13official.floatater.api.common.grid;

import fabric.io.github.jason13official.floatater.impl.common.entity.StructureCarrier;
import fabric.io.github.jason13official.floatater.impl.common.grid.MovingStructure;

import java.util.UUID;

public interface MovingStructureAccessor {
    MovingStructure floatater$createMovingStructure(StructureCarrier carrier);
    MovingStructure floatater$getStructure(UUID uuid);
    Iterable<? extends MovingStructure> floatater$getStructures();
    void floatater$registerStructure(UUID uuid, MovingStructure structure);
}
