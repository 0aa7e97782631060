/*
 * Gives every level a default MovingStructureAccessor: structures are built as plain
 * MovingStructure, lookups find nothing, iteration is empty and registration is discarded.
 * FabricClientLevelMixin and FabricServerLevelMixin extend it and override the storage methods.
 */
package fabric.io.github.jason13official.floatater.mixin;

import fabric.io.github.jason13official.floatater.api.common.grid.MovingStructureAccessor;
import fabric.io.github.jason13official.floatater.impl.common.entity.StructureCarrier;
import fabric.io.github.jason13official.floatater.impl.common.grid.MovingStructure;

import java.util.Collections;
import java.util.UUID;

import net.minecraft.class_1937;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(class_1937.class)
public abstract class FabricLevelMixin implements MovingStructureAccessor
{
    @Override
    @Unique
    public MovingStructure floatater$createMovingStructure(StructureCarrier carrier)
    {
        return new MovingStructure((class_1937) (Object) this, carrier);
    }

    @Override
    @Unique
    public MovingStructure floatater$getStructure(UUID uuid)
    {
        // An entity reloading its grid in a level without an override keeps missing until its
        // 40-try limit ends.
        return null;
    }

    @Override
    @Unique
    public Iterable<? extends MovingStructure> floatater$getStructures()
    {
        return Collections.emptyList();
    }

    @Override
    @Unique
    public void floatater$registerStructure(UUID uuid, MovingStructure structure)
    {

    }
}
