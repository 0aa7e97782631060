/*
 * A thrown projectile shown as the slime ball item that applies a status effect to living entities
 * it hits and bursts on any impact. Both its own impacts and carrier collisions broadcast status
 * byte 3, which clients turn into item particles. The server then discards the entity.
 */
package fabric.io.github.jason13official.floatater.impl.common.entity;

import fabric.io.github.jason13official.floatater.impl.common.registry.ModEntities;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_239;
import net.minecraft.class_2392;
import net.minecraft.class_2398;
import net.minecraft.class_3857;
import net.minecraft.class_3966;

public class ThrownSlimeball extends class_3857 {

    public ThrownSlimeball(class_1299<? extends ThrownSlimeball> entityType, double x, double y, double z, class_1937 level) {
        super(entityType, x, y, z, level);
    }

    public ThrownSlimeball(class_1299<? extends ThrownSlimeball> entityType, class_1309 livingEntity, class_1937 level) {
        super(entityType, livingEntity, level);
    }

    public ThrownSlimeball(class_1299<? extends ThrownSlimeball> entityType, class_1937 level) {
        super(entityType, level);
    }

    /**
     * These two constructors use the registered SLIME_BALL entity type.
     */
    public ThrownSlimeball(class_1937 level, class_1309 livingEntity) {
        super(ModEntities.SLIME_BALL, livingEntity, level);
    }

    public ThrownSlimeball(class_1937 level, double x, double y, double z) {
        super(ModEntities.SLIME_BALL, x, y, z, level);
    }

    @Override
    protected class_1792 method_16942() {
        return class_1802.field_8777;
    }

    @Override
    public void method_5711(byte id) {
        // Spawns eight item particles at the entity with a random velocity between -0.04 and 0.04
        // on each axis.
        if (id == 3) {
            double spread = 0.08;
            for (int i = 0; i < 8; i++) {
                this.method_37908().method_8406(
                        new class_2392(class_2398.field_11218, method_7495()),
                        this.method_23317(), this.method_23318(), this.method_23321(),
                        (this.field_5974.method_43057() - 0.5) * spread,
                        (this.field_5974.method_43057() - 0.5) * spread,
                        (this.field_5974.method_43057() - 0.5) * spread
                );
            }
        }
    }

    @Override
    protected void method_7454(class_3966 entityHitResult) {
        super.method_7454(entityHitResult);
        if(entityHitResult.method_17782() instanceof class_1309 livingEntity) {
            // The effect lasts 80 ticks at amplifier 1 and is applied after the base hit handling.
            livingEntity.method_6092(new class_1293(class_1294.field_5909, 80, 1));
        }
    }

    @Override
    protected void method_7488(class_239 hitResult) {
        super.method_7488(hitResult);
        // Only the server sends the burst event and discards, so clients get their particles
        // through the status byte.
        if (!this.method_37908().field_9236) {
            this.method_37908().method_8421(this, (byte)3);
            this.method_31472();
        }
    }
}
