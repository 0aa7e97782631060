/*
 * Keeps a client-side registry of moving structures keyed by UUID, overriding the Level defaults
 * so that lookup and iteration see only ClientMovingStructure instances. Structures created here
 * are ClientMovingStructure objects bound to this ClientLevel, and registration accepts only that
 * subtype. When removeEntity finishes, each structure whose carrier's m_19879_ equals the removed
 * entity id is closed and dropped, so entries do not outlive their carriers.
 */
package forge.io.github.jason13official.floatater.mixin;

import forge.io.github.jason13official.floatater.impl.client.renderer.ClientMovingStructure;
import forge.io.github.jason13official.floatater.impl.common.entity.StructureCarrier;
import forge.io.github.jason13official.floatater.impl.common.grid.MovingStructure;

import it.unimi.dsi.fastutil.objects.Object2ObjectMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ClientLevel.class)
public abstract class ForgeClientLevelMixin extends ForgeLevelMixin {

    @Unique
    private final Object2ObjectMap<UUID, ClientMovingStructure> floatater$structures = new Object2ObjectOpenHashMap<>();

    @Override
    public MovingStructure floatater$createMovingStructure(StructureCarrier carrier) {
        return new ClientMovingStructure((ClientLevel) (Object) this, carrier);
    }

    @Override
    public MovingStructure floatater$getStructure(UUID uuid) {
        return this.floatater$structures.get(uuid);
    }

    @Override
    public Iterable<ClientMovingStructure> floatater$getStructures() {
        return this.floatater$structures.values();
    }

    @Override
    public void floatater$registerStructure(UUID uuid, MovingStructure structure) {
        // Any other MovingStructure subtype is ignored silently, so it can never be found by
        // floatater$getStructure here.
        if (structure instanceof ClientMovingStructure clientStructure) {
            this.floatater$structures.put(uuid, clientStructure);
        }
    }

    @Inject(method = "removeEntity", at = @At("TAIL"))
    private void floatater$onEntityRemoved(int entityId, Entity.RemovalReason reason, CallbackInfo ci) {
        // removeIf on the values view deletes the map entries themselves. Every matching structure
        // is closed before it is removed, and all matches are handled if several share the carrier
        // id.
        this.floatater$structures.values().removeIf(structure -> {
            if (structure.carrier().m_19879_() == entityId) {
                structure.close();
                return true;
            }
            return false;
        });
    }
}
