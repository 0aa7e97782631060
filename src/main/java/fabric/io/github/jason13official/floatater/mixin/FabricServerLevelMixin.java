package fabric.io.github.jason13official.floatater.mixin;

import fabric.io.github.jason13official.floatater.impl.common.entity.StructureCarrier;
import fabric.io.github.jason13official.floatater.impl.common.grid.MovingStructure;

import it.unimi.dsi.fastutil.objects.Object2ObjectMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Server-side structure registry keyed by UUID. Unlike the client registry, it accepts any
 * MovingStructure.
 */
@Mixin(class_3218.class)
public abstract class FabricServerLevelMixin extends FabricLevelMixin
{

    @Unique
    private final Object2ObjectMap<UUID, MovingStructure> floatater$structures = new Object2ObjectOpenHashMap<>();

    @Override
    public MovingStructure floatater$getStructure(final UUID uuid)
    {
        this.floatater$structures.values().removeIf(structure -> structure.carrier().method_31481());
        return this.floatater$structures.get(uuid);
    }

    @Override
    public Iterable<? extends MovingStructure> floatater$getStructures()
    {
        // Structures whose carrier has been removed or unloaded are dropped on the next read.
        this.floatater$structures.values().removeIf(structure -> structure.carrier().method_31481());
        return this.floatater$structures.values();
    }

    @Override
    public void floatater$registerStructure(final UUID uuid, final MovingStructure structure)
    {
        // Registering an already present UUID replaces the earlier structure.
        this.floatater$structures.put(uuid, structure);
    }

    /**
     * Each carrier added to the level has its structure registered under the UUID from
     * method_5667. The entry is written after vanilla addEntity has finished, and only when it
     * added the carrier.
     */
    @Inject(method = "addEntity", at = @At("TAIL"))
    private void floatater$onEntityAdded(final class_1297 entity, final CallbackInfoReturnable<Boolean> cir)
    {
        if (cir.getReturnValueZ() && entity instanceof StructureCarrier carrier)
        {
            this.floatater$structures.put(carrier.method_5667(), carrier.structure());
        }
    }

}
