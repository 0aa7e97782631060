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
        return this.floatater$structures.get(uuid);
    }

    @Override
    public Iterable<? extends MovingStructure> floatater$getStructures() {
        return this.floatater$structures.values();
    }

    @Override
    public void floatater$registerStructure(UUID uuid, MovingStructure structure) {
        this.floatater$structures.put(uuid, structure);
    }

    /**
     * After addEntity, a StructureCarrier's structure is registered under its m_20148_, replacing
     * any earlier entry with that key. Nothing in this class ever removes entries.
     */
    @Inject(method = "addEntity", at = @At("TAIL"))
    private void floatater$onEntityAdded(Entity entity, CallbackInfoReturnable<Boolean> cir) {
        if (entity instanceof StructureCarrier carrier) {
            this.floatater$structures.put(carrier.m_20148_(), carrier.structure());
        }
    }
}
