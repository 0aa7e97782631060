/*
 * Gives every Level default MovingStructureAccessor behavior. Structures are created as plain
 * MovingStructure objects bound to this level, lookup returns null, iteration is empty and
 * registration does nothing. The client and server level mixins extend this class and override the
 * storage with their own maps.
 */
package forge.io.github.jason13official.floatater.mixin;

import forge.io.github.jason13official.floatater.api.common.grid.MovingStructureAccessor;
import forge.io.github.jason13official.floatater.impl.common.entity.StructureCarrier;
import forge.io.github.jason13official.floatater.impl.common.grid.MovingStructure;

import java.util.Collections;
import java.util.UUID;

import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(Level.class)
public abstract class ForgeLevelMixin implements MovingStructureAccessor {

    @Override
    @Unique
    public MovingStructure floatater$createMovingStructure(StructureCarrier carrier) {
        return new MovingStructure((Level) (Object) this, carrier);
    }

    @Override
    @Unique
    public MovingStructure floatater$getStructure(UUID uuid) {
        // Callers must handle null here, as ForgeEntityMixin's reload path does by retrying until
        // its timeout runs out.
        return null;
    }

    @Override
    @Unique
    public Iterable<? extends MovingStructure> floatater$getStructures() {
        return Collections.emptyList();
    }

    @Override
    @Unique
    public void floatater$registerStructure(UUID uuid, MovingStructure structure) {
    }
}
