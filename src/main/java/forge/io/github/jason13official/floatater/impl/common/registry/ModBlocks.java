/*
 * Creates the mod's three blocks and passes each one, with its identifier, to a registration
 * callback supplied by the caller. The fields are null until register runs, and ModItems reads
 * them, so the blocks must be registered before the items.
 */
package forge.io.github.jason13official.floatater.impl.common.registry;

import forge.io.github.jason13official.floatater.Floatater;
import forge.io.github.jason13official.floatater.impl.common.block.DebugFloataterBlock;
import forge.io.github.jason13official.floatater.impl.common.block.FloataterBlock;

import java.util.function.BiConsumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;

public class ModBlocks {

    public static Block FLOATATO;
    public static Block FLOATATER;
    public static Block DEBUG_FLOATATER;

    public static void register(BiConsumer<Block, ResourceLocation> consumer) {
        // Only FLOATATO sets an instrument and a sound type and passes 0.3F to m_60978_; the other
        // two share one property chain with 0.5F and differ only in block class.
        FLOATATO = new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283942_).m_280658_(NoteBlockInstrument.BASEDRUM).m_60918_(SoundType.f_56745_).m_60978_(0.3F));
        FLOATATER = new FloataterBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283942_).m_60978_(0.5F).m_60999_());
        DEBUG_FLOATATER = new DebugFloataterBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283942_).m_60978_(0.5F).m_60999_());

        // The same three identifier paths are used again in ModItems for the matching items.
        consumer.accept(FLOATATO, Floatater.identifier("floatato"));
        consumer.accept(FLOATATER, Floatater.identifier("floatater"));
        consumer.accept(DEBUG_FLOATATER, Floatater.identifier("debug_floatater"));
    }

}
