/*
 * Directional engine block that, on a rising redstone edge, captures the structure in front of it
 * and replaces it with a moving carrier entity. The neighbour-change handler tracks edges through
 * TRIGGERED and schedules a tick one game tick later. That tick runs the capture and hands any
 * result to spawnCarrier. spawnCarrier builds the carrier at the structure's minimum corner and
 * removes the blocks from the world. It then adds a control entity over each control block. While
 * the structure moves, movingTick emits exhaust particles behind powered engines that face the
 * direction of travel.
 */
package common.io.github.jason13official.floatater.impl.common.block;

import common.io.github.jason13official.floatater.api.common.grid.MovingTickable;
import common.io.github.jason13official.floatater.impl.common.entity.StructureCarrier;
import common.io.github.jason13official.floatater.impl.common.entity.StructureControlBlock;
import common.io.github.jason13official.floatater.impl.common.grid.StructureBlocks;
import common.io.github.jason13official.floatater.impl.common.grid.StructureCapture;
import common.io.github.jason13official.floatater.impl.common.registry.ModEntities;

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

/**
 * Engine block that captures a structure when powered.
 *
 * <p>When receiving a rising redstone edge the block schedules a tick one game tick later,
 * which calls {@link StructureCapture#scan} on the structure in front of it. Once scanned,
 * {@link #spawnCarrier} removes the blocks from the world and hands them to a new
 * {@link StructureCarrier}.
 */
public class FloataterBlock extends Block implements MovingTickable {

    /**
     * Which side the engine points; both the capture and the carrier's movement direction follow
     * it.
     */
    public static final DirectionProperty FACING = DirectionalBlock.f_52588_;
    /**
     * Remembers the last seen power level so only changes act, not every neighbour update.
     */
    public static final BooleanProperty TRIGGERED = BlockStateProperties.f_61360_;

    public FloataterBlock(BlockBehaviour.Properties settings) {
        super(settings);
        // Default is facing north and unpowered.
        m_49959_(f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(TRIGGERED, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, TRIGGERED);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Facing comes from the direction the placement context reports.
        return m_49966_().m_61124_(FACING, context.m_7820_());
    }

    @Override
    public @NotNull BlockState m_6843_(BlockState state, Rotation rotation) {
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public @NotNull BlockState m_6943_(BlockState state, Mirror mirror) {
        // Mirroring is expressed as a rotation of the current facing.
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block sourceBlock, BlockPos sourcePos, boolean notify) {
        boolean isPowered = level.m_276867_(pos);
        boolean wasTriggered = state.m_61143_(TRIGGERED);
        // Acts only on edges: a rising edge schedules the capture, a falling edge just clears
        // TRIGGERED for the next rising edge.
        if (isPowered != wasTriggered) {
            if (isPowered) {
                level.m_186460_(pos, this, 1);
                level.m_7731_(pos, state.m_61124_(TRIGGERED, true), 2);
            } else {
                level.m_7731_(pos, state.m_61124_(TRIGGERED, false), 2);
            }
        }
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Does not check TRIGGERED; it relies on ticks only being scheduled on rising edges, and
        // does nothing when the scan yields no capture.
        Direction facing = state.m_61143_(FACING);
        StructureCapture.scan(level, pos, facing).ifPresent(capture ->
                spawnCarrier(level, pos, facing, capture));
    }

    /**
     * Spawns a {@link StructureCarrier} for the given capture, populates it with
     * the structure's block data and spawns a {@link StructureControlBlock} for every
     * control block in the structure.
     *
     * <p>Subclasses may override this to configure the carrier via
     * {@code StructureCarrier} setters before the entity is added to the world.
     */
    protected void spawnCarrier(ServerLevel level, BlockPos pos, Direction facing, StructureCapture capture) {
        StructureCarrier carrier = new StructureCarrier(ModEntities.STRUCTURE_CARRIER, level);
        BlockPos originPos = capture.minPos();
        // The carrier's position is the capture's minimum corner, so local block coordinates
        // (0,0,0) map to that corner.
        carrier.m_6027_(originPos.m_123341_(), originPos.m_123342_(), originPos.m_123343_());
        carrier.setStructureBlocks(capture.blocks());
        carrier.setStructureBiome(level.m_204166_(pos));
        // Speed grows linearly with the engine count: 3 engines give 0.3, and zero engines give 0.
        carrier.setMovement(facing, capture.engines() * 0.1f);
        // Blocks are removed before the carrier is added, and structure data is sent only after
        // the entity is in the level.
        capture.remove(level);
        level.m_7967_(carrier);
        carrier.sendStructureData();

        // Walks the captured data rather than the world, which has already been cleared by this
        // point.
        StructureBlocks blocks = capture.blocks();
        for (int x = 0; x < blocks.sizeX(); x++) {
            for (int y = 0; y < blocks.sizeY(); y++) {
                for (int z = 0; z < blocks.sizeZ(); z++) {
                    BlockState state = blocks.getBlockState(x, y, z);
                    if (isControlBlock(state)) {
                        StructureControlBlock tether = new StructureControlBlock(
                                ModEntities.STRUCTURE_CONTROL_BLOCK, level);
                        // Stores the carrier's id and the block's local position so the control
                        // entity can refer back to its cell.
                        tether.setCarrier(carrier.m_20148_(), new BlockPos(x, y, z));
                        // Centred in x and z, resting on the block's floor: origin (10,64,-5) with
                        // local (2,0,1) gives (12.5,64,-3.5).
                        tether.m_6034_(originPos.m_123341_() + x + 0.5, originPos.m_123342_() + y,
                                originPos.m_123343_() + z + 0.5);
                        level.m_7967_(tether);
                    }
                }
            }
        }
    }

    private static boolean isControlBlock(BlockState state) {
        // True for blocks in either of two tags or matching one specific block.
        return state.m_204336_(BlockTags.f_13093_)
                || state.m_204336_(BlockTags.f_13099_)
                || state.m_60713_(Blocks.f_50164_);
    }

    @Override
    public void movingTick(Level level, StructureBlocks structure, BlockState state, BlockPos pos, Vec3 worldPos, Direction movementDirection) {
        // Only the client-side copy emits particles; the server copy returns at once.
        if (!level.m_5776_()) return;
        Direction facing = state.m_61143_(FACING);
        // Only powered engines pushing in the direction of travel emit.
        if (movementDirection != facing || !state.m_61143_(TRIGGERED)) return;
        // A random boolean draw, so roughly half of the qualifying ticks emit.
        if (level.m_213780_().m_188499_()) {
            Direction opposite = facing.m_122424_();
            // Exhaust appears only when the cell behind the engine in the structure is air, so
            // buried engines stay silent.
            if (structure.isAirAt(pos.m_121945_(opposite))) {
                // Moves from the block's centre half a block toward the back face: facing east
                // puts the particle at worldPos + (0, 0.5, 0.5).
                Vec3 emitPos = worldPos.m_82520_(0.5, 0.5, 0.5)
                        .m_82520_(opposite.m_122429_() * 0.5, opposite.m_122430_() * 0.5, opposite.m_122431_() * 0.5);
                level.m_7106_(ParticleTypes.f_123796_, emitPos.f_82479_, emitPos.f_82480_, emitPos.f_82481_, 0, 0, 0);
            }
        }
    }
}
