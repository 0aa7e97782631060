package forge.io.github.jason13official.floatater.impl.common.entity;

import java.util.List;

import forge.io.github.jason13official.floatater.api.common.IEntityInterpolation;
import forge.io.github.jason13official.floatater.api.common.grid.MovingStructureAccessor;
import forge.io.github.jason13official.floatater.impl.common.grid.MovingStructure;
import forge.io.github.jason13official.floatater.impl.common.grid.StructureBlocks;
import forge.io.github.jason13official.floatater.impl.common.grid.StructureCollider;
import forge.io.github.jason13official.floatater.impl.common.network.packet.AddMovingStructurePacket;
import forge.io.github.jason13official.floatater.platform.Services;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Moving block structure entity with state machine.
 * States: MOVING -> STOPPING -> PLACING -> DONE
 */
public class StructureCarrier extends Entity implements IEntityInterpolation {

	/**
	 * Number of client ticks an incoming position update is spread over.
	 */
	public static final int LERP_STEPS = 2;
	
	private static final int STOP_DELAY_TICKS = 5; // 0.25s
	private static final int POST_LOAD_DELAY_TICKS = 20; // 1s after loading before collision checks
	/**
	 * Compared against squared distance, so no square root is needed: 256 * 256 = 65536, and
	 * players 256 or more blocks away are skipped.
	 */
	private static final double SYNC_RANGE_SQ = 256 * 256; // 256 blocks
	private static final int PLACE_DELAY_TICKS = 2;

	public enum MovementState {
		MOVING,
		STOPPING,
		PLACING,
		DONE
	}

	/**
	 * These values are shared with clients, so both sides read direction and speed from here.
	 * Defaults are set in m_8097_.
	 */
	private static final EntityDataAccessor<Direction> MOVEMENT_DIRECTION = SynchedEntityData.m_135353_(StructureCarrier.class, EntityDataSerializers.f_135040_);
	private static final EntityDataAccessor<Float> MOVEMENT_SPEED = SynchedEntityData.m_135353_(StructureCarrier.class, EntityDataSerializers.f_135029_);
	private static final EntityDataAccessor<Boolean> DEBUG_MODE = SynchedEntityData.m_135353_(StructureCarrier.class, EntityDataSerializers.f_135035_);

	private MovingStructure structure;
	private StructureCollider movementCollider; // Cached collider - only non-null when moving
	private PosInterpolationTarget posInterpolationTarget;
	private MovementState state = MovementState.MOVING;
	private int stateTimer; // Used for delays
	private int postLoadDelay = 0; // Ticks to wait after loading before collision checks
	private boolean registeredWithLevel = false; // Set on the first server tick

	public StructureCarrier(EntityType<?> entityType, Level level) {
		super(entityType, level);
		// Each side builds its own structure. createClientStructure lets a subclass change only
		// the client one.
		this.structure = level.m_5776_() ? createClientStructure(level) : new MovingStructure(level, this);
        this.f_19811_ = true;
    }

	protected MovingStructure createClientStructure(Level level) {
		return new MovingStructure(level, this);
	}

	/**
	 * Sets entity movement properties (direction and speed).
	 * Also caches the movement collider for the direction.
	 */
	public void setMovement(Direction direction, float speed) {
		// The collider is built for one direction only. Setting the direction without calling this
		// method would leave a collider for the old direction.
		this.m_20088_().m_135381_(MOVEMENT_DIRECTION, direction);
		this.m_20088_().m_135381_(MOVEMENT_SPEED, speed);
		// Needs the structure already set. A later setStructure does not rebuild this collider.
		this.movementCollider = structure.generateCollider(direction);
	}

	/**
	 * Clears movement by setting speed to 0.
	 * For use when entity should stop but keep its direction.
	 */
	public void clearMovement() {
		// The direction is kept, so saving still writes it. A null collider makes tickMoving go to
		// PLACING on its next run.
		this.m_20088_().m_135381_(MOVEMENT_SPEED, 0f);
		this.movementCollider = null;
	}

	public MovingStructure structure() {
        return this.structure;
    }

	public void setStructure(MovingStructure structure) {
		this.structure = structure;
	}

	public StructureBlocks getStructureBlocksCopy() {
		return structure.getBlocksCopy();
	}

	public Holder<Biome> getStructureBiome() {
		return structure.getBiome();
	}

	public void setStructureBlocks(StructureBlocks blocks) {
		structure.setBlocks(blocks);
	}

	public void setStructureBiome(Holder<Biome> biome) {
		structure.setBiome(biome);
	}

	public Vec3 getOldPosition() {
		return new Vec3(this.f_19790_, this.f_19791_, this.f_19792_);
	}

	private HolderGetter<Block> blockRegistryGetter() {
		return this.m_9236_().m_9598_().m_255025_(Registries.f_256747_);
	}
	
	private void applyBiomeHolder(ResourceKey<Biome> key) {
		this.m_9236_().m_9598_().m_175515_(Registries.f_256952_)
			.m_203636_(key).ifPresent(this.structure::setBiome);
	}

	@Override
	public void m_6034_(double x, double y, double z) {
		super.m_6034_(x, y, z);
		// The superclass constructor can call this before structure is assigned, so it may still
		// be null here.
		if (this.structure != null) {
            this.structure.updatePosition(x, y, z);
        }
	}

	@Override
	public void m_8119_() {
		super.m_8119_();

		Direction direction = getMovementDirection();

		// Update block data on both server and client
		this.structure.tickBlocks(this.m_9236_(), this.m_20182_(), direction);

		if (this.m_9236_().m_5776_()) {
			tickClient();
		} else {
			tickServer();
		}
	}

	private void tickClient() {
		if (posInterpolationTarget != null) {
			boolean finished = posInterpolationTarget.applyLerpStep(this);
			if (finished) {
				posInterpolationTarget = null;
			}
		}
	}

	private void tickServer() {

		// Register with level on the first server tick
		if (!registeredWithLevel) {
			((MovingStructureAccessor) this.m_9236_()).floatater$registerStructure(this.m_20148_(), this.structure);
			// This flag is not saved, so a reloaded carrier registers again.
			registeredWithLevel = true;
		}

		switch(state) {
			case MOVING -> tickMoving();
			case STOPPING -> tickStopping();
			case PLACING -> tickPlacing();
			// Removal happens one tick after placement.
			case DONE -> this.m_146870_();
		}
	}


	private void tickMoving() {
		// Skip collision checks during post-load delay
		if (postLoadDelay > 0) {
			postLoadDelay--;
			return;
		}

		Direction direction = getMovementDirection();
		float speed = getMovementSpeed();

		// Only check collision if actually moving
		if(speed == 0 || this.movementCollider == null) {
			// Covers speed 0 and loads without movement data: placement follows with a 2-tick
			// delay.
			transitionTo(MovementState.PLACING, PLACE_DELAY_TICKS); // Short delay for placement
			return;
		}
		
		Vec3 currentPos = this.m_20182_();
		// Example: EAST at speed 0.5 from x = 10.0 gives x = 10.5.
		Vec3 nextPos = currentPos.m_82520_(
				direction.m_122429_() * speed,
				direction.m_122430_() * speed,
				direction.m_122431_() * speed
		);

		// Leading blocks, so moving EAST from x = 10.5 starts at block 11, while WEST starts at
		// block 10.
		BlockPos currentBlock = getCollidingPos(currentPos, direction);
		BlockPos nextBlock = getCollidingPos(nextPos, direction);

		// Walk from current to next block
		BlockPos.MutableBlockPos checkPos = currentBlock.m_122032_();
		// Steps one block at a time, so speeds above one block per tick cannot skip a block. If
		// both positions share a block, nothing is checked.
		while (!checkPos.equals(nextBlock)) {
			checkPos.m_122173_(direction);

			// Check cached collider
			if (this.movementCollider.checkCollision(this.m_9236_(), checkPos)) {
				// Collision found - stop one block back
				BlockPos stopPos = checkPos.m_5484_(direction, -1);
				this.m_146884_(Vec3.m_82528_(stopPos));
				clearMovement();
				transitionTo(MovementState.STOPPING, STOP_DELAY_TICKS);
				return;
			}
		}

		// No collision - safe to move next tick
		this.m_146884_(nextPos);
		// Both the current and the next box are checked. Once the first check triggers a
		// collision, triggerCollision does nothing for the second.
		collideAtCurrent();
		collideAtNext();
	}

	private void collideAtCurrent() {
		collideWithSlimeballs(this.structure.getKnownBoundingBox());
	}

	private void collideAtNext() {
		collideWithSlimeballs(this.structure.getNextBoundingBox());
	}
	
	private void collideWithSlimeballs(AABB box) {
		// The box is grown by 1 on each side, so balls just touching the outside are found.
		List<ThrownSlimeball> balls = this.m_9236_().m_45976_(ThrownSlimeball.class, box.m_82400_(1.0));
		for (ThrownSlimeball ball : balls) {
			BlockPos local = ball.m_20183_().m_121996_(this.m_20183_());
			// Balls over air cells of the structure are ignored, even inside the box.
			if (this.structure.isBlockAirAt(local.m_123341_(), local.m_123342_(), local.m_123343_())) {
				continue;
			}
			// Byte 3 is the event ThrownSlimeball turns into particles. Only one ball is used per
			// call.
			this.m_9236_().m_7605_(ball, (byte)3);
			ball.m_146870_();
			triggerCollision();
			break;
		}
	}

	private void tickStopping() {
		// Brief delay before moving on to placement
		stateTimer--;
		// With STOP_DELAY_TICKS = 5, placement starts on the fifth stopping tick.
		if (stateTimer <= 0) {
			transitionTo(MovementState.PLACING, PLACE_DELAY_TICKS); // 0.1 second delay before placement
		}
	}

	private void tickPlacing() {
		// Brief delay before placing blocks
		stateTimer--;
		if (stateTimer <= 0) {
			// After a stop the position is already block-aligned, so the blocks land where
			// collision stopped.
			this.structure.placeBlocks(this.m_20183_(), this.m_9236_());
			transitionTo(MovementState.DONE, 0);
		}
	}

	private void transitionTo(MovementState newState, int timer) {
		this.state = newState;
		this.stateTimer = timer;
	}

	private BlockPos getCollidingPos(Vec3 pos, Direction direction) {
		BlockPos blockPos = BlockPos.m_274446_(pos);
		// Matches the leading face: for POSITIVE directions it is pos rounded up, so the first block
		// ahead of a whole-block pos is checked too, otherwise the block holding pos.
		return direction.m_122421_() == Direction.AxisDirection.POSITIVE ? BlockPos.m_274446_(new Vec3(Math.ceil(pos.f_82479_), Math.ceil(pos.f_82480_), Math.ceil(pos.f_82481_))) : blockPos;
	}

	@Override
	protected void m_8097_() {
		this.f_19804_.m_135372_(MOVEMENT_DIRECTION, Direction.NORTH);
		this.f_19804_.m_135372_(MOVEMENT_SPEED, 0f);
		this.f_19804_.m_135372_(DEBUG_MODE, false);
	}

	@Override
	protected void m_7378_(CompoundTag tag) {
		this.structure.setBlocks(StructureBlocks.decode(blockRegistryGetter(), tag.m_128469_("blocks")));
		// Type 8 is the NBT string type. Missing or wrongly typed keys are skipped.
		if (tag.m_128425_("biome", 8)) {
			applyBiomeHolder(ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation(tag.m_128461_("biome"))));
		}
		if (tag.m_128425_("movement_direction", 8)) { // 8 = STRING
			Direction direction = Direction.m_122402_(tag.m_128461_("movement_direction"));
			// Unknown names give null. The collider then stays null, and a MOVING carrier goes to
			// PLACING.
			if (direction != null) {
				// Cache collider via setMovement (speed from NBT)
				setMovement(direction, tag.m_128457_("movement_speed"));
			}
		} else {
			clearMovement(); // Explicitly clear if no movement data in NBT
		}
		if (tag.m_128441_("debug_mode")) {
			this.m_20088_().m_135381_(DEBUG_MODE, tag.m_128471_("debug_mode"));
		}
		if (tag.m_128425_("state", 8)) { // Restore state if present
			try {
				// Names are written with name() in m_7380_, so they read back exactly. Any other
				// text throws and is handled below.
				this.state = MovementState.valueOf(tag.m_128461_("state"));
				this.stateTimer = tag.m_128451_("state_timer");
			} catch (IllegalArgumentException e) {
				// Invalid state - fall back to placing
				this.state = MovementState.PLACING;
				this.stateTimer = PLACE_DELAY_TICKS;
			}
		}
		// Delay collision checks after loading
		if (this.state == MovementState.MOVING) {
			this.postLoadDelay = POST_LOAD_DELAY_TICKS;
		}
	}

	@Override
	protected void m_7380_(CompoundTag tag) {
		// Keys written here must match those read in m_7378_.
		tag.m_128365_("blocks", this.structure.encodeBlocks());
		this.structure.getBiomeKey().ifPresent(key ->
			tag.m_128359_("biome", key.m_135782_().toString())
		);
		tag.m_128359_("movement_direction", getMovementDirection().m_7912_());
		tag.m_128350_("movement_speed", getMovementSpeed());
		tag.m_128359_("state", state.name()); // Save current state
		tag.m_128405_("state_timer", stateTimer);
		tag.m_128379_("debug_mode", isDebugMode());
	}

	public float getMovementSpeed() {
		return this.m_20088_().m_135370_(MOVEMENT_SPEED);
	}

	public Direction getMovementDirection() {
		return this.m_20088_().m_135370_(MOVEMENT_DIRECTION);
	}

	/**
	 * Gets the current movement state.
	 */
	public MovementState getState() {
		return state;
	}

	/**
	 * Stops movement if moving and transitions to the stopping state.
	 */
	public void triggerCollision() {
		// Calls in any other state are ignored, so a running stop or place timer is never reset.
		if (this.state == MovementState.MOVING) {
			// STATE TRANSITION: MOVING -> STOPPING (carrier collided with something)
			clearMovement();
			transitionTo(MovementState.STOPPING, STOP_DELAY_TICKS);
		}
	}

	@Override
	public void m_6457_(ServerPlayer player) {
		super.m_6457_(player);
		// Block data is not in the shared entity values, so each player starting to track gets a
		// packet.
		sendStructureDataTo(player);
	}

	private void sendStructureDataTo(ServerPlayer player) {
		AddMovingStructurePacket packet = new AddMovingStructurePacket(this);
		Services.PLATFORM.S2CAddMovingStructure(packet, player);
	}

	public void sendStructureData() {
		// Does nothing on the client side.
		if (this.m_9236_() instanceof ServerLevel serverLevel) {
			AddMovingStructurePacket packet = new AddMovingStructurePacket(this);
			for (ServerPlayer player : serverLevel.m_6907_()) {
				if (player.m_20280_(this) < SYNC_RANGE_SQ) {
					Services.PLATFORM.S2CAddMovingStructure(packet, player);
				}
			}
		}
	}

	public boolean isDebugMode() {
		return this.m_20088_().m_135370_(DEBUG_MODE);
	}

	public void setDebugMode(boolean debug) {
		this.m_20088_().m_135381_(DEBUG_MODE, debug);
	}

	/**
	 * Gets the cached movement collider for this entity.
	 * Returns null if entity is not moving.
	 */
	@Nullable
	public StructureCollider getMovementCollider() {
		return this.movementCollider;
	}

	// === Interpolation

	@Override
	public void m_6453_(double x, double y, double z, float yRot, float xRot, int steps, boolean teleport) {
		// Steps and rotation are ignored. Each update replaces any pending target with a fresh
		// 2-step one.
		this.posInterpolationTarget = new PosInterpolationTarget(LERP_STEPS, x, y, z);
	}

	@Override
	public double lerpTargetX() {
		return posInterpolationTarget != null ? posInterpolationTarget.targetX : this.m_20185_();
	}

	@Override
	public double lerpTargetY() {
		return posInterpolationTarget != null ? posInterpolationTarget.targetY : this.m_20186_();
	}

	@Override
	public double lerpTargetZ() {
		return posInterpolationTarget != null ? posInterpolationTarget.targetZ : this.m_20189_();
	}

	static class PosInterpolationTarget {
		final double targetX, targetY, targetZ;
		int steps;

		PosInterpolationTarget(int steps, double x, double y, double z) {
			this.steps = steps;
			this.targetX = x;
			this.targetY = y;
			this.targetZ = z;
		}

		/**
		 * Moves this entity towards its target interpolation position.
		 * @return true if the last interpolation step was taken
		 */
		boolean applyLerpStep(Entity entity) {
			// Example: x from 0 to 10 with 2 steps moves to 5 (delta 0.5), then to 10 (delta 1.0),
			// ending exactly on the target.
			double delta = 1.0d / steps;
			double newX = Mth.m_14139_(delta, entity.m_20185_(), targetX);
			double newY = Mth.m_14139_(delta, entity.m_20186_(), targetY);
			double newZ = Mth.m_14139_(delta, entity.m_20189_(), targetZ);
			entity.m_6034_(newX, newY, newZ);
			// steps starts at 2 and only goes down, so this returns true on the last step.
			return --steps == 0;
		}
	}
}
