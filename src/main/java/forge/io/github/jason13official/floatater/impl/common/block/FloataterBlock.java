/*
 * Defines a directional block that uses redstone power to turn a captured structure into a moving
 * StructureCarrier entity. m_6861_ keeps TRIGGERED in step with power and calls m_186460_ on the
 * rising edge. m_213897_ then scans from the block's position and FACING. On success, spawnCarrier
 * removes the blocks from the level, adds the carrier, and adds one StructureControlBlock entity
 * per control block found in the copy. While the structure is carried, movingTick emits particles
 * behind triggered blocks that face the direction of travel.
 */
package forge.io.github.jason13official.floatater.impl.common.block;

import forge.io.github.jason13official.floatater.api.common.grid.MovingTickable;
import forge.io.github.jason13official.floatater.impl.common.entity.StructureCarrier;
import forge.io.github.jason13official.floatater.impl.common.entity.StructureControlBlock;
import forge.io.github.jason13official.floatater.impl.common.grid.StructureBlocks;
import forge.io.github.jason13official.floatater.impl.common.grid.StructureCapture;
import forge.io.github.jason13official.floatater.impl.common.registry.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class FloataterBlock extends Block implements MovingTickable {

    public static final DirectionProperty FACING = DirectionalBlock.f_52588_;
    public static final BooleanProperty TRIGGERED = BlockStateProperties.f_61360_;

    public FloataterBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Default state faces NORTH and starts untriggered.
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH).m_61124_(TRIGGERED, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, TRIGGERED);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // FACING comes from the m_7820_ result of the placement context; TRIGGERED keeps its
        // default.
        return m_49966_().m_61124_(FACING, context.m_7820_());
    }

    @Override
    public @NotNull BlockState m_6843_(BlockState state, Rotation rotation) {
        // Rotation and mirroring change only FACING; TRIGGERED is kept.
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public @NotNull BlockState m_6943_(BlockState state, Mirror mirror) {
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean isMoving) {
        boolean powered = level.m_276867_(pos);
        boolean wasTriggered = state.m_61143_(TRIGGERED);

        // Only a change in power acts, and only the rising edge calls m_186460_.
        if (powered != wasTriggered) {
            if (powered) {
                level.m_186460_(pos, this, 1);
                level.m_7731_(pos, state.m_61124_(TRIGGERED, true), 2);
            } else {
                level.m_7731_(pos, state.m_61124_(TRIGGERED, false), 2);
            }
        }
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        Direction facing = state.m_61143_(FACING);
        // Unlike the debug subclass, this does not check TRIGGERED: each call scans, and an empty
        // result spawns nothing.
        StructureCapture.scan(level, pos, facing).ifPresent(capture -> spawnCarrier(level, pos, facing, capture));
    }

    /**
     * The carrier is placed at the capture's minimum corner, filled with the blocks, and given the
     * biome at this block's position and a speed of engines * 0.1f. The world blocks are then
     * removed before the carrier is added and its data sent.
     */
    protected void spawnCarrier(ServerLevel level, BlockPos pos, Direction facing, StructureCapture capture) {
        StructureCarrier carrier = new StructureCarrier(ModEntities.STRUCTURE_CARRIER, level);
        var minPos = capture.minPos();
        carrier.m_6027_(minPos.m_123341_(), minPos.m_123342_(), minPos.m_123343_());
        carrier.setStructureBlocks(capture.blocks());
        carrier.setStructureBiome(level.m_204166_(pos));
        carrier.setMovement(facing, capture.engines() * 0.1f);
        capture.remove(level);
        level.m_7967_(carrier);
        carrier.sendStructureData();

        // Control blocks are found in the captured copy, since the world blocks are already gone;
        // x, y and z are relative to minPos.
        StructureBlocks blocks = capture.blocks();
        for (int x = 0; x < blocks.sizeX(); x++) {
            for (int y = 0; y < blocks.sizeY(); y++) {
                for (int z = 0; z < blocks.sizeZ(); z++) {
                    BlockState state = blocks.getBlockState(x, y, z);
                    if (isControlBlock(state)) {
                        StructureControlBlock controlBlock = new StructureControlBlock(
                                ModEntities.STRUCTURE_CONTROL_BLOCK, level);
                        // The link stores the carrier's m_20148_ value and the relative position,
                        // not the world position.
                        controlBlock.setCarrier(carrier.m_20148_(), new BlockPos(x, y, z));
                        // Centred on x and z and set on the block's floor: minPos (10, 64, -5)
                        // with x=2, y=1, z=0 gives (12.5, 65, -4.5).
                        controlBlock.m_6034_(
                                minPos.m_123341_() + x + 0.5,
                                minPos.m_123342_() + y,
                                minPos.m_123343_() + z + 0.5);
                        level.m_7967_(controlBlock);
                    }
                }
            }
        }
    }

    /**
     * Matches either of two block tags or one specific block.
     */
    private static boolean isControlBlock(BlockState state) {
        return state.m_204336_(BlockTags.f_13093_)
                || state.m_204336_(BlockTags.f_13099_)
                || state.m_60713_(Blocks.f_50164_);
    }

    @Override
    public void movingTick(Level level, StructureBlocks blocks, BlockState state,
                            BlockPos relativePos, Vec3 worldPos, Direction movementDirection) {
        // Does nothing unless level.m_5776_() is true.
        if (!level.m_5776_()) return;
        Direction facing = state.m_61143_(FACING);
        // Only blocks that are TRIGGERED and whose FACING equals the direction of travel emit
        // particles.
        if (movementDirection != facing || !state.m_61143_(TRIGGERED)) return;
        // Gated by m_188499_ on the level's random source, so not every call emits.
        if (level.m_213780_().m_188499_()) {
            Direction behind = facing.m_122424_();
            // The neighbour check uses structure-relative coordinates, so particles appear only
            // where the cell behind is air in the structure.
            if (blocks.isAirAt(relativePos.m_121945_(behind))) {
                // Starts at the block centre and moves half a block along behind, reaching the
                // middle of that face; if behind's step is (0, 0, 1), the point is worldPos +
                // (0.5, 0.5, 1.0).
                Vec3 particlePos = worldPos
                        .m_82520_(0.5, 0.5, 0.5)
                        .m_82520_(behind.m_122429_() * 0.5, behind.m_122430_() * 0.5, behind.m_122431_() * 0.5);
                level.m_7106_(ParticleTypes.f_123796_, particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_, 0, 0, 0);
            }
        }
    }

}
