// Stand-in for Minecraft 1.20.1's BlockState (Mojang name, SRG members).
package net.minecraft.world.level.block.state;

import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState extends StateHolder<Block, BlockState> {
    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        super(owner, values);
    }

    public Block m_60734_() {
        return owner;
    }

    public boolean m_60713_(Block block) {
        return owner == block;
    }

    public boolean m_204336_(TagKey<Block> tag) {
        return BuiltInRegistries.f_256975_.isInTag(tag, owner);
    }

    public boolean m_60795_() {
        return owner.properties.isAir;
    }

    public boolean m_247087_() {
        return owner.properties.replaceable;
    }

    public RenderShape m_60799_() {
        return owner.getRenderShape(this);
    }

    /**
     * Always the empty fluid in this stub, whereas Minecraft returns the fluid the block holds,
     * such as water in a waterlogged block.
     */
    public FluidState m_60819_() {
        return FluidState.EMPTY;
    }

    public BlockState m_60717_(Rotation rotation) {
        return owner.m_6843_(this, rotation);
    }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
        return owner.getCollisionShape(this, level, pos);
    }

    public int getSignal(BlockGetter level, BlockPos pos, Direction direction) {
        return owner.getSignal(this, level, pos, direction);
    }

    public void neighborChanged(Level level, BlockPos pos, Block sourceBlock, BlockPos sourcePos, boolean notify) {
        owner.m_6861_(this, level, pos, sourceBlock, sourcePos, notify);
    }

    public void tick(ServerLevel level, BlockPos pos, RandomSource random) {
        owner.m_213897_(this, level, pos, random);
    }

    @Override
    public String toString() {
        return owner + valuesString();
    }
}
