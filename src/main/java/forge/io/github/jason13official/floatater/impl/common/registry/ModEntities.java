/*
 * Builds three entity types and passes each to a registration callback under an identifier. Each
 * builder's m_20712_ receives the string form of that same identifier, so the name given to the
 * builder and the registered id always match. The fields are null until register runs.
 */
package forge.io.github.jason13official.floatater.impl.common.registry;

import forge.io.github.jason13official.floatater.Floatater;
import forge.io.github.jason13official.floatater.impl.common.entity.StructureCarrier;
import forge.io.github.jason13official.floatater.impl.common.entity.StructureControlBlock;
import forge.io.github.jason13official.floatater.impl.common.entity.ThrownSlimeball;

import java.util.function.BiConsumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public class ModEntities {

    public static EntityType<StructureCarrier> STRUCTURE_CARRIER;
    public static EntityType<ThrownSlimeball> SLIME_BALL;
    public static EntityType<StructureControlBlock> STRUCTURE_CONTROL_BLOCK;

    public static void register(BiConsumer<EntityType<?>, ResourceLocation> consumer) {
        // The carrier passes 0.0F, 0.0F to m_20699_, where the other two pass 1.0F, 1.0F; it also
        // passes 2 to m_20717_, where they pass 1.
        STRUCTURE_CARRIER = EntityType.Builder.m_20704_(StructureCarrier::new, MobCategory.MISC).m_20699_(0.0F, 0.0F).m_20702_(10).m_20717_(2).m_20712_(Floatater.identifier("structure_carrier").toString());
        consumer.accept(STRUCTURE_CARRIER, Floatater.identifier("structure_carrier"));

        // This builder gives the type argument to m_20704_ explicitly and passes 4 to m_20702_,
        // where the other two pass 10.
        SLIME_BALL = EntityType.Builder.<ThrownSlimeball>m_20704_(ThrownSlimeball::new, MobCategory.MISC).m_20699_(1.0F, 1.0F).m_20702_(4).m_20717_(1).m_20712_(Floatater.identifier("slime_ball").toString());
        consumer.accept(SLIME_BALL, Floatater.identifier("slime_ball"));

        STRUCTURE_CONTROL_BLOCK = EntityType.Builder.m_20704_(StructureControlBlock::new, MobCategory.MISC).m_20699_(1.0F, 1.0F).m_20702_(10).m_20717_(1).m_20712_(Floatater.identifier("structure_control_block").toString());
        consumer.accept(STRUCTURE_CONTROL_BLOCK, Floatater.identifier("structure_control_block"));
    }

}
