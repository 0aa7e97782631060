/*
 * A companion entity that follows a carrier at a fixed block offset and lets players stop that
 * carrier by interacting with it. On the server it resolves the carrier from its UUID on its first
 * tick. It then moves every tick to the carrier's block position plus the offset, centred on the
 * block horizontally. It discards itself when the carrier cannot be found or has been removed or
 * reached DONE.
 */
package fabric.io.github.jason13official.floatater.impl.common.entity;

import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_3218;

import org.jetbrains.annotations.Nullable;

public class StructureControlBlock extends class_1297 {

    /**
     * Only the UUID is saved; the carrier reference is looked up again after loading.
     */
    @Nullable private UUID carrierUUID;
    private class_2338 localOffset = class_2338.field_10980;
    @Nullable private StructureCarrier carrier;

    public StructureControlBlock(class_1299<?> entityType, class_1937 level) {
        super(entityType, level);
        this.field_5960 = true;
    }

    /**
     * Must be called before the first server tick, or the entity discards itself for lack of a
     * carrier.
     */
    public void setCarrier(UUID carrierUUID, class_2338 localOffset) {
        this.carrierUUID = carrierUUID;
        this.localOffset = localOffset;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (method_37908().method_8608()) return;

        if(this.carrier == null) {
            if(this.carrierUUID != null) {
                // If the UUID does not resolve to a loaded carrier, this entity is discarded
                // rather than retried.
                class_1297 entity = ((class_3218) method_37908()).method_14190(carrierUUID);
                if(entity instanceof StructureCarrier carrier) {
                    this.carrier = carrier;
                } else {
                    this.method_31472();
                    return;
                }
            } else {
                this.method_31472();
                return;
            }
        }

        if(carrier.method_31481()
                || carrier.getState() == StructureCarrier.MovementState.DONE) {
            this.method_31472();
            return;
        }

        class_2338 carrierPos = carrier.method_24515();
        // Example: a carrier at block (10, 64, 10) with offset (1, 2, 0) puts this entity at
        // (11.5, 66, 10.5).
        this.method_5814(
                carrierPos.method_10263() + localOffset.method_10263() + 0.5,
                carrierPos.method_10264() + localOffset.method_10264(),
                carrierPos.method_10260() + localOffset.method_10260() + 0.5
        );
    }

    @Override
    public class_1269 method_5688(class_1657 player, class_1268 hand) {
        // Only the server stops the carrier, and only after a tick has resolved it.
        if (!method_37908().method_8608() && carrier != null) {
            this.carrier.triggerCollision();
        }
        return class_1269.method_29236(!method_37908().method_8608());
    }

    @Override
    public boolean method_5863() {
        return true;
    }

    @Override
    public boolean method_5810() {
        return false;
    }

    @Override
    protected void method_5693() {
        // NO-OP
    }

    @Override
    protected void method_5749(class_2487 tag) {
        // Missing offset keys read as zero, which places this entity at the carrier's own block.
        if (tag.method_25928("carrier_uuid")) carrierUUID = tag.method_25926("carrier_uuid");
        localOffset = new class_2338(tag.method_10550("offset_x"), tag.method_10550("offset_y"), tag.method_10550("offset_z"));
    }

    @Override
    protected void method_5652(class_2487 tag) {
        if (carrierUUID != null) tag.method_25927("carrier_uuid", carrierUUID);
        tag.method_10569("offset_x", localOffset.method_10263());
        tag.method_10569("offset_y", localOffset.method_10264());
        tag.method_10569("offset_z", localOffset.method_10260());
    }
}
