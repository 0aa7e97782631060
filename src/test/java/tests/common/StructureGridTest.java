/*
 * Tests the structure grid pieces directly on fresh server levels, without the console job runner.
 * Most tests build one fixed layout with world(length) and capture it with StructureCapture. The
 * results then feed the incremental scan, the stream codec and NBT round trips, and a
 * MovingStructure attached to a StructureCarrier. MovingStructure is checked for collision in
 * local space, for movement that resets each tick, and for placing its blocks back into the world.
 */
package tests.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import common.io.github.jason13official.floatater.impl.common.block.FloataterBlock;
import common.io.github.jason13official.floatater.impl.common.entity.StructureCarrier;
import common.io.github.jason13official.floatater.impl.common.grid.IncrementalStructureScan;
import common.io.github.jason13official.floatater.impl.common.grid.MovingStructure;
import common.io.github.jason13official.floatater.impl.common.grid.StructureBlocks;
import common.io.github.jason13official.floatater.impl.common.grid.StructureCapture;

import common.io.github.jason13official.floatater.impl.common.registry.ModBlocks;
import common.io.github.jason13official.floatater.impl.common.registry.ModEntities;

import io.netty.buffer.Unpooled;

import tests.Console;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.junit.jupiter.api.Test;

class StructureGridTest {
	/**
	 * Every position in the layout is an offset from the engine. The structure grows only east and
	 * up, so the capture's minPos is this same position.
	 */
	private static final BlockPos ENGINE = new BlockPos(0, 64, 0);

	/**
	 * Each call builds a new level with built-in registries and default game rules, so tests never
	 * see each other's blocks.
	 */
	private static ServerLevel level() {
		Console.run("");
		return new ServerLevel(new MinecraftServer(RegistryAccess.BUILT_IN, new GameRules()));
	}

	/** Engine at ENGINE facing east, a stone row x=1..length, glass on top of the last stone. */
	private static ServerLevel world(int length) {
		ServerLevel level = level();
		level.m_7731_(ENGINE, ModBlocks.FLOATATER.m_49966_().m_61124_(FloataterBlock.FACING, Direction.EAST), 3);
		for (int x = 1; x <= length; x++) {
			level.m_7731_(ENGINE.m_7918_(x, 0, 0), Blocks.STONE.m_49966_(), 3);
		}
		level.m_7731_(ENGINE.m_7918_(length, 1, 0), Blocks.GLASS.m_49966_(), 3);
		// The stone at length + 2 sits past an air gap at length + 1, so a scan of connected
		// blocks must leave it out. For length 2 it lands at x 4, which the first test checks is
		// still stone after removal.
		level.m_7731_(ENGINE.m_7918_(length + 2, 0, 0), Blocks.STONE.m_49966_(), 3);
		return level;
	}

	/**
	 * orElseThrow makes the calling test fail if the scan finds no structure.
	 */
	private static StructureBlocks capture(ServerLevel level) {
		return StructureCapture.scan(level, ENGINE, Direction.EAST).orElseThrow().blocks();
	}

	@Test
	void captureTakesConnectedBlocksWithEngineAndRemovesThem() {
		ServerLevel level = world(2);
		StructureCapture capture = StructureCapture.scan(level, ENGINE, Direction.EAST).orElseThrow();
		assertEquals(ENGINE, capture.minPos());
		StructureBlocks blocks = capture.blocks();
		// Sizes follow the box of captured blocks: x runs from the engine at 0 to the stone at 2,
		// y covers the row and the glass, and z is one deep. The lone stone at x 4 would push
		// sizeX to 5 if it had been taken.
		assertEquals(List.of(3, 2, 1), List.of(blocks.sizeX(), blocks.sizeY(), blocks.sizeZ()));
		assertEquals(Blocks.GLASS, blocks.getBlockState(2, 1, 0).m_60734_());
		assertTrue(blocks.isAirAt(new BlockPos(0, 1, 0)));
		// Local (-1, 0, 0) lies outside the 3x2x1 box, and isAirAt reports it as air rather than
		// failing.
		assertTrue(blocks.isAirAt(new BlockPos(-1, 0, 0)));
		assertEquals(1, capture.engines());
		capture.remove(level);
		assertTrue(level.m_8055_(ENGINE).m_60795_());
		assertTrue(level.m_8055_(ENGINE.m_7918_(2, 1, 0)).m_60795_());
		// Removal touches only captured blocks, so the separate stone past the gap remains.
		assertEquals(Blocks.STONE, level.m_8055_(ENGINE.m_7918_(4, 0, 0)).m_60734_());
	}

	@Test
	void captureNeedsABlockInFrontAndKeepsToTheSizeLimit() {
		ServerLevel level = world(2);
		// Facing west, the block in front of the engine is air, so no structure is found.
		assertTrue(StructureCapture.scan(level, ENGINE, Direction.WEST).isEmpty());
		assertTrue(StructureCapture.scan(world(31), ENGINE, Direction.EAST).isPresent());
		// With 31 stones the structure is 32 wide and holds 33 blocks, and it is accepted. With 32
		// stones it is 33 wide with 34 blocks, and it is refused. The size limit therefore falls
		// between these two layouts.
		assertTrue(StructureCapture.scan(world(32), ENGINE, Direction.EAST).isEmpty());
	}

	@Test
	void incrementalScanVisitsBreadthFirstAndCompletesOnTheLastStep() {
		ServerLevel level = world(1);
		IncrementalStructureScan scan = new IncrementalStructureScan(level, ENGINE, Direction.EAST);
		List<BlockPos> visited = new ArrayList<>();
		// orElseThrow fails the test if any step before completion yields nothing. The loop also
		// ends only when isComplete turns true.
		while (!scan.isComplete()) {
			visited.add(BlockPos.m_122022_(scan.step().orElseThrow()));
		}
		// The block in front comes first. The glass above it and the engine are both one step from
		// that start, and the glass is expected before the engine. isComplete turns true right
		// after the third step.
		assertEquals(List.of(ENGINE.m_7918_(1, 0, 0), ENGINE.m_7918_(1, 1, 0), ENGINE), visited);
		assertTrue(scan.step().isEmpty());
		// Facing up, the block above the engine is air, so the very first step is empty.
		assertTrue(new IncrementalStructureScan(level, ENGINE, Direction.UP).step().isEmpty());
	}

	@Test
	void blocksSurviveTheStreamCodecAndNbt() {
		ServerLevel level = world(2);
		StructureBlocks blocks = capture(level);
		FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
		StructureBlocks.STREAM_CODEC.encode(buf, blocks);
		StructureBlocks sent = StructureBlocks.STREAM_CODEC.decode(buf);
		StructureBlocks saved = StructureBlocks.decode(level.m_9598_().m_255025_(Registries.f_256747_), blocks.encode());
		for (StructureBlocks copy : List.of(sent, saved)) {
			assertEquals(List.of(3, 2, 1), List.of(copy.sizeX(), copy.sizeY(), copy.sizeZ()));
			// Every local position in the 3x2x1 box is compared, including the two air cells above
			// the engine and the first stone.
			for (BlockPos pos : BlockPos.m_121976_(0, 0, 0, 2, 1, 0)) {
				assertEquals(blocks.getBlockState(pos), copy.getBlockState(pos));
			}
		}
		// An empty 0x0x0 structure must also survive the NBT round trip.
		assertEquals(0, StructureBlocks.decode(level.m_9598_().m_255025_(Registries.f_256747_), new StructureBlocks(0, 0, 0).encode()).sizeX());
	}

	/**
	 * Only scans the level through capture() and never removes anything, so the original blocks
	 * stay in place while the structure holds copies.
	 */
	private static MovingStructure structure(ServerLevel level, double x, double y, double z) {
		StructureCarrier carrier = new StructureCarrier(ModEntities.STRUCTURE_CARRIER, level);
		carrier.m_6034_(x, y, z);
		MovingStructure structure = new MovingStructure(level, carrier);
		structure.setBlocks(capture(level));
		return structure;
	}

	@Test
	void collisionShapesAreInLocalSpace() {
		MovingStructure structure = structure(world(2), 10.5, 70, 10);
		// The box starts at the carrier position rather than being centred on it. Adding sizes 3,
		// 2 and 1 to (10.5, 70, 10) gives (13.5, 72, 11).
		assertEquals(new AABB(10.5, 70, 10, 13.5, 72, 11), structure.getKnownBoundingBox());
		AABB above = new AABB(0.2, 1.5, 0.2, 0.8, 2.5, 0.8);
		List<VoxelShape> shapes = new ArrayList<>();
		structure.m_186434_(null, above.m_82363_(0, -1, 0)).forEach(shapes::add);
		// The probe sits over local column x 0, z 0 with its bottom at 1.5. The engine's top face
		// is at local y 1, so a downward move of 1 is cut to -0.5.
		assertEquals(-0.5, Shapes.m_193135_(Direction.Axis.Y, above, shapes, -1.0), 1e-9);
		AABB world = above.m_82386_(10.5, 70, 10);
		// The same probe shifted by the carrier position finds no shapes at all. This shows the
		// shapes are given only in local coordinates.
		assertFalse(structure.m_186434_(null, world.m_82363_(0, -1, 0)).iterator().hasNext());
	}

	@Test
	void movementCountsFromTheFirstTickAndResetsEachTick() {
		MovingStructure structure = structure(world(2), 10, 70, 10);
		structure.updatePosition(20, 70, 10);
		// The jump from 10 to 20 before any tickBlocks call is not counted as movement.
		assertEquals(Vec3.f_82478_, structure.getLastMovement());
		structure.tickBlocks(structure.level(), new Vec3(20, 70, 10), Direction.EAST);
		structure.updatePosition(20.25, 70, 10);
		// The next move is measured from 20, the position passed to tickBlocks: 20.25 - 20 = 0.25.
		assertEquals(new Vec3(0.25, 0, 0), structure.getLastMovement());
		structure.tickBlocks(structure.level(), new Vec3(20.25, 70, 10), Direction.EAST);
		// Each tickBlocks call clears the recorded movement.
		assertEquals(Vec3.f_82478_, structure.getLastMovement());
	}

	@Test
	void placingPutsTheBlocksAtTheOriginAndEmptiesTheStructure() {
		ServerLevel level = world(2);
		MovingStructure structure = structure(level, 10, 70, 10);
		// The engine block is still in the world because structure() never removes it, so its
		// state can serve as the expected value.
		BlockState engine = level.m_8055_(ENGINE);
		structure.placeBlocks(new BlockPos(10, 70, 10), level);
		assertEquals(engine, level.m_8055_(new BlockPos(10, 70, 10)));
		// Local (2, 1, 0) is placed at origin plus offset, (10, 70, 10) + (2, 1, 0) = (12, 71,
		// 10).
		assertEquals(Blocks.GLASS, level.m_8055_(new BlockPos(12, 71, 10)).m_60734_());
		assertTrue(level.m_8055_(new BlockPos(10, 71, 10)).m_60795_());
		// After placing, the structure no longer holds the engine at its local origin.
		assertTrue(structure.isBlockAirAt(0, 0, 0));
	}
}
