/*
 * Per-level registry of moving structures keyed by UUID, plus a factory that makes one from a
 * carrier entity; the client render pass iterates it each frame.
 */
package forge.io.github.jason13official.floatater.api.common.grid;

import forge.io.github.jason13official.floatater.impl.common.entity.StructureCarrier;
import forge.io.github.jason13official.floatater.impl.common.grid.MovingStructure;

import java.util.UUID;

public interface MovingStructureAccessor {

    MovingStructure floatater$createMovingStructure(StructureCarrier carrier);

    MovingStructure floatater$getStructure(UUID id);

    Iterable<? extends MovingStructure> floatater$getStructures();

    void floatater$registerStructure(UUID id, MovingStructure structure);
}
