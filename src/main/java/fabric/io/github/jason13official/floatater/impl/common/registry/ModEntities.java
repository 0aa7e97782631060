/*
 * Builds three entity types, all with the same class_1311 constant, and stores them in static
 * fields. Each is passed to the consumer under an identifier whose string form was also given to
 * method_5905. The fields are null until register runs.
 */
package fabric.io.github.jason13official.floatater.impl.common.registry;

import fabric.io.github.jason13official.floatater.Floatater;
import fabric.io.github.jason13official.floatater.impl.common.entity.StructureCarrier;
import fabric.io.github.jason13official.floatater.impl.common.entity.StructureControlBlock;
import fabric.io.github.jason13official.floatater.impl.common.entity.ThrownSlimeball;

import java.util.function.BiConsumer;

import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2960;

public class ModEntities {

    public static class_1299<StructureCarrier> STRUCTURE_CARRIER;
    public static class_1299<ThrownSlimeball> SLIME_BALL;
    public static class_1299<StructureControlBlock> STRUCTURE_CONTROL_BLOCK;

    public static void register(BiConsumer<class_1299<?>, class_2960> consumer) {
                // STRUCTURE_CARRIER gets a 0 by 0 size from method_17687, unlike the 1 by 1 of the
                // other two, plus 10 for method_27299 and 2 for method_27300.
                STRUCTURE_CARRIER = class_1299.class_1300.method_5903(StructureCarrier::new, class_1311.field_17715)
                        .method_17687(0.0F, 0.0F)
                        .method_27299(10)
                        .method_27300(2)
                        .method_5905(Floatater.identifier("structure_carrier").toString());
                consumer.accept(STRUCTURE_CARRIER, Floatater.identifier("structure_carrier"));
                // SLIME_BALL uses 4 and 1 for method_27299 and method_27300, the smallest
                // method_27299 value of the three.
                SLIME_BALL = class_1299.class_1300.<ThrownSlimeball>method_5903(ThrownSlimeball::new, class_1311.field_17715).method_17687(1, 1).method_27299(4).method_27300(1).method_5905(Floatater.identifier("slime_ball").toString());
                consumer.accept(SLIME_BALL, Floatater.identifier("slime_ball"));
                STRUCTURE_CONTROL_BLOCK = class_1299.class_1300.<StructureControlBlock>method_5903(StructureControlBlock::new, class_1311.field_17715).method_17687(1, 1).method_27299(10).method_27300(1).method_5905(Floatater.identifier("structure_control_block").toString());
        consumer.accept(STRUCTURE_CONTROL_BLOCK, Floatater.identifier("structure_control_block"));
    }
}
