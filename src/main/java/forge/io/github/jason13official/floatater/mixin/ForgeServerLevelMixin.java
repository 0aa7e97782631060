package forge.io.github.jason13official.floatater.mixin;

import forge.io.github.jason13official.floatater.impl.common.entity.StructureCarrier;
import forge.io.github.jason13official.floatater.impl.common.grid.MovingStructure;

import it.unimi.dsi.fastutil.objects.Object2ObjectMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Server-side registry keyed by UUID. It accepts any MovingStructure, unlike the client registry.
 */
@Mixin(ServerLevel.class)
public abstract class ForgeServerLevelMixin extends ForgeLevelMixin {

    @Unique
    private final Object2ObjectMap<UUID, MovingStructure> floatater$structures = new Object2ObjectOpenHashMap<>();

    @Override
    public MovingStructure floatater$getStructure(UUID uuid) {
        this.floatater$structures.values().removeIf(structure -> structure.carrier().m_213877_());
        return this.floatater$structures.get(uuid);
    }

    @Override
    public Iterable<? extends MovingStructure> floatater$getStructures() {
        // Structures whose carrier has been removed or unloaded are dropped on the next read.
        this.floatater$structures.values().removeIf(structure -> structure.carrier().m_213877_());
        return this.floatater$structures.values();
    }

    @Override
    public void floatater$registerStructure(UUID uuid, MovingStructure structure) {
        this.floatater$structures.put(uuid, structure);
    }

    /**
     * After addEntity has added it, a StructureCarrier's structure is registered under its
     * m_20148_, replacing any earlier entry with that key. Entries of removed carriers are dropped
     * when the registry is next read.
     */
    @Inject(method = "addEntity", at = @At("TAIL"))
    private void floatater$onEntityAdded(Entity entity, CallbackInfoReturnable<Boolean> cir) {
        if (cir.getReturnValueZ() && entity instanceof StructureCarrier carrier) {
            this.floatater$structures.put(carrier.m_20148_(), carrier.structure());
        }
    }
}
