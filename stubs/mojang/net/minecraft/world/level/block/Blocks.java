// Stand-in for Minecraft 1.20.1's Blocks (Mojang name, SRG members).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class Blocks {
    public static final Block f_50016_ = register("air", new Block(Properties.m_284310_().air().noCollission().replaceable()));
    public static final Block AIR = f_50016_;
    public static final Block STONE = register("stone", new Block(Properties.m_284310_().m_60978_(1.5F)));
    public static final Block DIRT = register("dirt", new Block(Properties.m_284310_().m_60978_(0.5F)));
    public static final Block OAK_PLANKS = register("oak_planks", new Block(Properties.m_284310_().m_60978_(2.0F)));
    public static final Block GLASS = register("glass", new Block(Properties.m_284310_().m_60978_(0.3F)));
    /**
     * A plain block in this stub, while Minecraft's slime block is slippery and bounces entities
     * that land on it.
     */
    public static final Block SLIME_BLOCK = register("slime_block", new Block(Properties.m_284310_()));
    public static final Block REDSTONE_BLOCK = register("redstone_block", new Block(Properties.m_284310_().m_60978_(5.0F)) {
        @Override
        public int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
            return 15;
        }
    });
    public static final Block f_50164_ = register("lever", new Switch());
    public static final Block STONE_BUTTON = register("stone_button", new Switch());
    public static final Block STONE_PRESSURE_PLATE = register("stone_pressure_plate", new Switch());

    static {
        BuiltInRegistries.f_256975_.addToTag(BlockTags.f_13093_, STONE_BUTTON);
        BuiltInRegistries.f_256975_.addToTag(BlockTags.f_13099_, STONE_PRESSURE_PLATE);
    }

    static Block byId(ResourceLocation id) {
        return BuiltInRegistries.f_256975_.get(id);
    }

    private static Block register(String id, Block block) {
        return Registry.m_122965_(BuiltInRegistries.f_256975_, new ResourceLocation(id), block);
    }

    /**
     * The lever, the button and the pressure plate share one class here, with only POWERED. In
     * Minecraft these blocks also carry a facing, strongly power the block they are attached to,
     * and the button and plate switch themselves off.
     */
    private static class Switch extends Block {
        Switch() {
            super(Properties.m_284310_().noCollission().m_60978_(0.5F));
            m_49959_(m_49966_().m_61124_(BlockStateProperties.POWERED, false));
        }

        @Override
        protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
            builder.m_61104_(BlockStateProperties.POWERED);
        }

        @Override
        public int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
            return state.m_61143_(BlockStateProperties.POWERED) ? 15 : 0;
        }
    }
}
