/*
 * Creates the mod's three blocks and hands each one, with its identifier, to a caller-supplied
 * registration consumer. The static fields stay null until register runs, and ModItems.register
 * reads them, so this method must be called first.
 */
package common.io.github.jason13official.floatater.impl.common.registry;

import common.io.github.jason13official.floatater.Floatater;
import common.io.github.jason13official.floatater.impl.common.block.DebugFloataterBlock;
import common.io.github.jason13official.floatater.impl.common.block.FloataterBlock;

import java.util.function.BiConsumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;

public class ModBlocks {

    public static Block FLOATATO, FLOATATER, DEBUG_FLOATATER;

    public static void register(BiConsumer<Block, ResourceLocation> consumer) {
        // Create Blocks
        FLOATATO = new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283942_)
                .m_280658_(NoteBlockInstrument.BASEDRUM).m_60918_(SoundType.f_56745_).m_60978_(0.3F));
        // FLOATATER and DEBUG_FLOATATER share identical properties and differ only in block class.
        FLOATATER = new FloataterBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283942_).m_60978_(0.5F).m_60999_());
        DEBUG_FLOATATER = new DebugFloataterBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283942_).m_60978_(0.5F).m_60999_());

        // Register Blocks
        consumer.accept(FLOATATO, Floatater.identifier("floatato"));
        consumer.accept(FLOATATER, Floatater.identifier("floatater"));
        consumer.accept(DEBUG_FLOATATER, Floatater.identifier("debug_floatater"));
    }

}
