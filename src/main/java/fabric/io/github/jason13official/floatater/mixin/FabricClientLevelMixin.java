/*
 * Keeps a per-level client registry of ClientMovingStructure objects keyed by UUID, replacing the
 * empty defaults inherited from FabricLevelMixin. Structures enter through
 * floatater$registerStructure and leave when vanilla removeEntity finishes for the entity that
 * carries them, which also closes them.
 */
package fabric.io.github.jason13official.floatater.mixin;

import fabric.io.github.jason13official.floatater.impl.client.renderer.ClientMovingStructure;
import fabric.io.github.jason13official.floatater.impl.common.entity.StructureCarrier;
import fabric.io.github.jason13official.floatater.impl.common.grid.MovingStructure;

import it.unimi.dsi.fastutil.objects.Object2ObjectMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_638;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_638.class)
public abstract class FabricClientLevelMixin extends FabricLevelMixin
{

    @Unique
    private final Object2ObjectMap<UUID, ClientMovingStructure> floatater$structures = new Object2ObjectOpenHashMap<>();

    @Override
    public MovingStructure floatater$createMovingStructure(final StructureCarrier carrier)
    {
        // The client level builds the client variant, but it is not stored until
        // floatater$registerStructure is called with it.
        return new ClientMovingStructure((class_638) (Object) this, carrier);
    }

    @Override
    public MovingStructure floatater$getStructure(final UUID uuid)
    {
        return this.floatater$structures.get(uuid);
    }

    @Override
    public Iterable<ClientMovingStructure> floatater$getStructures()
    {
        // Returns the map's live value view, so later removals show up in anything still holding
        // it.
        return this.floatater$structures.values();
    }

    @Override
    public void floatater$registerStructure(final UUID uuid, final MovingStructure structure)
    {
        // Any other MovingStructure type is ignored and the map stays unchanged.
        if (structure instanceof ClientMovingStructure clientStructure)
        {
            this.floatater$structures.put(uuid, clientStructure);
        }
    }

    @Inject(method = "removeEntity", at = @At("TAIL"))
    private void floatater$onEntityRemoved(final int entityId,
                                           final class_1297.class_5529 reason,
                                           final CallbackInfo ci)
    {
        // Every structure whose carrier's method_5628 equals the removed entityId is closed and
        // dropped in the same pass, so no closed structure stays reachable by UUID.
        this.floatater$structures.values().removeIf(structure ->
        {
            if (structure.carrier().method_5628() == entityId)
            {
                structure.close();
                return true;
            }
            return false;
        });
    }

}
