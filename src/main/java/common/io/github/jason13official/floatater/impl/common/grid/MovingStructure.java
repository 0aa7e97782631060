package common.io.github.jason13official.floatater.impl.common.grid;

import common.io.github.jason13official.floatater.api.common.grid.MovingTickable;
import common.io.github.jason13official.floatater.impl.common.entity.StructureCarrier;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.CollisionGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * The blocks a {@link StructureCarrier} carries, with their biome. As a {@link CollisionGetter} it
 * answers in local space: block x spans [x, x+1) and the carrier's position is the origin.
 */
public class MovingStructure implements CollisionGetter {
	/**
	 * Set until a real biome arrives, so encoding never meets a missing biome key.
	 */
	private static final ResourceKey<Biome> DEFAULT_BIOME = ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation("plains"));

	private final Level level;
	private final StructureCarrier carrier;
	private StructureBlocks blocks = StructureBlocks.EMPTY;
	@Nullable
	private Holder<Biome> biome;
	private double x, y, z;
	private Vec3 lastMovement = Vec3.f_82478_;
	private boolean ticked;

	public MovingStructure(Level level, StructureCarrier carrier) {
		this.level = level;
		this.carrier = carrier;
		this.x = carrier.m_20185_();
		this.y = carrier.m_20186_();
		this.z = carrier.m_20189_();
		this.biome = level.m_9598_().m_175515_(Registries.f_256952_).m_203636_(DEFAULT_BIOME).orElse(null);
	}

	public UUID id() {
		return carrier.m_20148_();
	}

	public StructureCarrier carrier() {
		return carrier;
	}

	public Level level() {
		return level;
	}

	/**
	 * The displacement of the current or last tick; zero while the carrier stands still.
	 * Positions set before the first tick, such as the spawn or load position, do not count.
	 */
	public Vec3 getLastMovement() {
		return lastMovement;
	}

	public void updatePosition(double x, double y, double z) {
		if (ticked) {
			lastMovement = lastMovement.m_82520_(x - this.x, y - this.y, z - this.z);
		}
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * Exactly from the origin to the origin plus the size.
	 */
	public AABB getKnownBoundingBox() {
		return new AABB(x, y, z, x + blocks.sizeX(), y + blocks.sizeY(), z + blocks.sizeZ());
	}

	/**
	 * The known box moved by one step of the carrier's current movement.
	 */
	public AABB getNextBoundingBox() {
		Direction direction = carrier.getMovementDirection();
		float speed = carrier.getMovementSpeed();
		return getKnownBoundingBox().m_82386_(direction.m_122429_() * speed, direction.m_122430_() * speed, direction.m_122431_() * speed);
	}

	/**
	 * Local coordinates, relative to the carrier's block; true outside the structure.
	 */
	public boolean isBlockAirAt(int x, int y, int z) {
		return blocks.getBlockState(x, y, z).m_60795_();
	}

	/**
	 * Runs at the start of each carrier tick, so it also starts a new movement for
	 * {@link #getLastMovement()}. Each {@link MovingTickable} block gets its local position and
	 * its world corner {@code pos + local}.
	 */
	public void tickBlocks(Level level, Vec3 pos, Direction direction) {
		ticked = true;
		lastMovement = Vec3.f_82478_;
		for (int x = 0; x < blocks.sizeX(); x++) {
			for (int y = 0; y < blocks.sizeY(); y++) {
				for (int z = 0; z < blocks.sizeZ(); z++) {
					BlockState state = blocks.getBlockState(x, y, z);
					if (state.m_60734_() instanceof MovingTickable tickable) {
						tickable.movingTick(level, blocks, state, new BlockPos(x, y, z), pos.m_82520_(x, y, z), direction);
					}
				}
			}
		}
	}

	/**
	 * Puts every non-air block at {@code origin} plus its local position, then leaves the structure
	 * empty, so it is placed only once.
	 */
	public void placeBlocks(BlockPos origin, Level level) {
		StructureBlocks placed = blocks;
		blocks = StructureBlocks.EMPTY;
		for (int x = 0; x < placed.sizeX(); x++) {
			for (int y = 0; y < placed.sizeY(); y++) {
				for (int z = 0; z < placed.sizeZ(); z++) {
					BlockState state = placed.getBlockState(x, y, z);
					if (!state.m_60795_()) {
						level.m_7731_(origin.m_7918_(x, y, z), state, 2);
					}
				}
			}
		}
	}

	public StructureCollider generateCollider(Direction direction) {
		return StructureCollider.generate(blocks, direction);
	}

	public CompoundTag encodeBlocks() {
		return blocks.encode();
	}

	public StructureBlocks getBlocksCopy() {
		return blocks.copy();
	}

	/**
	 * The given blocks are kept as they are and never changed; null leaves the structure empty.
	 */
	public void setBlocks(@Nullable StructureBlocks blocks) {
		this.blocks = blocks != null ? blocks : StructureBlocks.EMPTY;
	}

	@Nullable
	public Holder<Biome> getBiome() {
		return biome;
	}

	public void setBiome(Holder<Biome> biome) {
		this.biome = biome;
	}

	public Optional<ResourceKey<Biome>> getBiomeKey() {
		return biome != null ? biome.m_203543_() : Optional.empty();
	}

	@Override
	public BlockState m_8055_(BlockPos pos) {
		return blocks.getBlockState(pos);
	}

	@Override
	public int m_141928_() {
		return blocks.sizeY();
	}

	@Override
	public int m_141937_() {
		return 0;
	}

	/**
	 * Every chunk is this structure's own block view.
	 */
	@Override
	public BlockGetter m_7925_(int chunkX, int chunkZ) {
		return this;
	}

	@Override
	public List<VoxelShape> m_183134_(@Nullable Entity entity, AABB box) {
		return List.of();
	}
}
