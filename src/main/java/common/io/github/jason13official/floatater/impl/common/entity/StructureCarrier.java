/*
 * Carries a MovingStructure through the world as an entity, advancing it each tick along a synced
 * direction at a synced per-tick speed, then handing its blocks back to the level. Every tick
 * first lets the structure tick its blocks at the current position, then branches: tickClient
 * eases the position toward targets received through m_6453_, while tickServer registers the
 * structure with the level once and steps a MOVING, STOPPING, PLACING, DONE state machine. Moving
 * is checked block by block against the collider that setMovement builds and clearMovement drops.
 * Position changes are mirrored into the structure through m_6034_, and all progress is saved and
 * restored through the tag methods.
 */
package common.io.github.jason13official.floatater.impl.common.entity;

import common.io.github.jason13official.floatater.api.common.IEntityInterpolation;
import common.io.github.jason13official.floatater.api.common.grid.MovingStructureAccessor;
import common.io.github.jason13official.floatater.impl.common.grid.MovingStructure;
import common.io.github.jason13official.floatater.impl.common.grid.StructureBlocks;
import common.io.github.jason13official.floatater.impl.common.grid.StructureCollider;
import common.io.github.jason13official.floatater.impl.common.network.packet.AddMovingStructurePacket;
import common.io.github.jason13official.floatater.platform.Services;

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

public class StructureCarrier extends Entity implements IEntityInterpolation {
    /**
     * Ticks over which a received position is eased; applyLerpStep uses delta 1/2 and then 1/1, so
     * the second step lands on the target.
     */
    public static final int LERP_STEPS = 2;
    /**
     * Ticks spent in STOPPING before PLACING is entered.
     */
    private static final int STOP_DELAY_TICKS = 5;
    /**
     * Wait applied when a carrier is restored in MOVING, before tickMoving advances it again.
     */
    private static final int POST_LOAD_DELAY_TICKS = 20;
    /**
     * Compared against m_20280_ in sendStructureData; 256 * 256 = 65536.
     */
    private static final double SYNC_RANGE_SQ = 256 * 256;
    /**
     * Ticks PLACING waits before placeBlocks runs.
     */
    private static final int PLACE_DELAY_TICKS = 2;

    public enum MovementState { MOVING, STOPPING, PLACING, DONE }

    /**
     * Direction, speed and debug flag live in synced data so both branches read the same values;
     * m_8097_ sets their defaults of NORTH, 0 and false.
     */
    private static final EntityDataAccessor<Direction> MOVEMENT_DIRECTION = SynchedEntityData.m_135353_(StructureCarrier.class, EntityDataSerializers.f_135040_);
    private static final EntityDataAccessor<Float> MOVEMENT_SPEED = SynchedEntityData.m_135353_(StructureCarrier.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Boolean> DEBUG_MODE = SynchedEntityData.m_135353_(StructureCarrier.class, EntityDataSerializers.f_135035_);

    private MovingStructure structure;
    /**
     * Built only by setMovement for the current direction and dropped by clearMovement; tickMoving
     * treats null as nothing left to move.
     */
    private StructureCollider movementCollider;
    /**
     * Pending easing target; null when none is in progress.
     */
    private PosInterpolationTarget posInterpolationTarget;
    private MovementState state = MovementState.MOVING;
    /**
     * Counts down only in STOPPING and PLACING; transitionTo resets it on every state change.
     */
    private int stateTimer;
    private int postLoadDelay = 0;
    /**
     * Makes registration with the level happen once per instance, on the first tickServer call.
     */
    private boolean registeredWithLevel = false;

    public StructureCarrier(EntityType<?> entityType, Level level) {
        super(entityType, level);
        // The client branch goes through an overridable hook; by default it builds the same
        // structure as the other branch.
        this.structure = level.m_5776_()
                ? createClientStructure(level)
                : new MovingStructure(level, this);
        this.f_19811_ = true;
    }

    protected MovingStructure createClientStructure(Level level) {
        return new MovingStructure(level, this);
    }

    /**
     * The direction and speed are written first, then a collider specific to that direction is
     * generated from the structure.
     */
    public void setMovement(Direction direction, float speed) {
        this.m_20088_().m_135381_(MOVEMENT_DIRECTION, direction);
        this.m_20088_().m_135381_(MOVEMENT_SPEED, speed);
        this.movementCollider = this.structure.generateCollider(direction);
    }

    /**
     * Keeps the synced direction; with speed 0 and no collider, the next MOVING tick goes straight
     * to PLACING.
     */
    public void clearMovement() {
        this.m_20088_().m_135381_(MOVEMENT_SPEED, 0.0f);
        this.movementCollider = null;
    }

    public MovingStructure structure() {
        return this.structure;
    }

    public void setStructure(MovingStructure structure) {
        this.structure = structure;
    }

    public StructureBlocks getStructureBlocksCopy() {
        return this.structure.getBlocksCopy();
    }

    public Holder<Biome> getStructureBiome() {
        return this.structure.getBiome();
    }

    public void setStructureBlocks(StructureBlocks blocks) {
        this.structure.setBlocks(blocks);
    }

    public void setStructureBiome(Holder<Biome> biome) {
        this.structure.setBiome(biome);
    }

    public Vec3 getOldPosition() {
        return new Vec3(this.f_19790_, this.f_19791_, this.f_19792_);
    }

    private HolderGetter<Block> blockRegistryGetter() {
        return this.m_9236_().m_9598_().m_255025_(Registries.f_256747_);
    }

    /**
     * If the key is not found in the biome registry, the structure's biome is left unchanged.
     */
    private void applyBiomeHolder(ResourceKey<Biome> key) {
        this.m_9236_().m_9598_().m_175515_(Registries.f_256952_).m_203636_(key).ifPresent(this.structure::setBiome);
    }

    @Override
    public void m_6034_(double x, double y, double z) {
        super.m_6034_(x, y, z);
        // Guarded because this can run while the structure field is still unset.
        if (this.structure != null) {
            this.structure.updatePosition(x, y, z);
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        Direction direction = this.getMovementDirection();
        // Runs on both branches, before this tick's movement, with the position from the end of
        // the previous tick.
        this.structure.tickBlocks(this.m_9236_(), this.m_20182_(), direction);
        if (this.m_9236_().m_5776_()) tickClient();
        else tickServer();
    }

    private void tickClient() {
        // Advances one easing step and clears the target once its steps run out.
        if (posInterpolationTarget != null && posInterpolationTarget.applyLerpStep(this)) {
            posInterpolationTarget = null;
        }
    }

    private void tickServer() {
        // Registers under this entity's UUID so the level can find the structure.
        if (!this.registeredWithLevel) {
            ((MovingStructureAccessor) this.m_9236_()).floatater$registerStructure(this.m_20148_(), this.structure);
            this.registeredWithLevel = true;
        }
        switch (this.state) {
            case MOVING -> tickMoving();
            case STOPPING -> tickStopping();
            case PLACING -> tickPlacing();
            // Stays in DONE, so m_146870_ is called on every tick that reaches this case.
            case DONE -> this.m_146870_();
            default -> {}
        }
    }

    /**
     * Example: moving EAST at speed 0.3 from x 4.0 gives next x 4.3, so the leading positions are
     * 4 and 5 and only block 5 is checked. If it collides, the carrier snaps to 4. Moving WEST
     * from 4.5 to 4.2 floors both to 4, and nothing is checked.
     */
    private void tickMoving() {
        if (postLoadDelay > 0) {
            postLoadDelay--;
            return;
        }
        Direction direction = this.getMovementDirection();
        float speed = this.getMovementSpeed();
        // Zero speed or a missing collider ends movement without a STOPPING phase.
        if (speed == 0.0f || this.movementCollider == null) {
            transitionTo(MovementState.PLACING, PLACE_DELAY_TICKS);
            return;
        }
        Vec3 currentPos = this.m_20182_();
        Vec3 nextPos = currentPos.m_82520_(
                direction.m_122429_() * speed,
                direction.m_122430_() * speed,
                direction.m_122431_() * speed
        );
        BlockPos currentBlock = getCollidingPos(currentPos, direction);
        BlockPos nextBlock = getCollidingPos(nextPos, direction);
        BlockPos.MutableBlockPos checkPos = currentBlock.m_122032_();
        // Walk every block crossed this tick so fast movement cannot skip past an obstacle
        while (!checkPos.equals(nextBlock)) {
            checkPos.m_122173_(direction);
            if (this.movementCollider.checkCollision(this.m_9236_(), checkPos)) {
                // One block back against the direction, so the structure rests at a whole-block
                // position next to the obstacle.
                BlockPos stopPos = checkPos.m_5484_(direction, -1);
                this.m_146884_(Vec3.m_82528_(stopPos));
                this.clearMovement();
                transitionTo(MovementState.STOPPING, STOP_DELAY_TICKS);
                return;
            }
        }
        this.m_146884_(nextPos);
        // Slimeballs are checked at both the known and the next bounding box after moving; once
        // one triggers a stop, later hits only remove slimeballs, because triggerCollision acts
        // only in MOVING.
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
        for (ThrownSlimeball slimeball : this.m_9236_().m_45976_(ThrownSlimeball.class, box.m_82400_(1.0))) {
            // Slimeball block position minus the carrier's block position gives structure-local
            // coordinates; only hits inside a non-air cell count.
            BlockPos local = slimeball.m_20183_().m_121996_(this.m_20183_());
            if (!this.structure.isBlockAirAt(local.m_123341_(), local.m_123342_(), local.m_123343_())) {
                // Event byte 3 is the one ThrownSlimeball answers with its particle burst.
                this.m_9236_().m_7605_(slimeball, (byte) 3);
                slimeball.m_146870_();
                this.triggerCollision();
                // At most one slimeball is consumed per box check.
                break;
            }
        }
    }

    private void tickStopping() {
        // Pre-decrement means a timer of 5 reaches 0 on the fifth STOPPING tick.
        if (--stateTimer <= 0) {
            transitionTo(MovementState.PLACING, PLACE_DELAY_TICKS);
        }
    }

    private void tickPlacing() {
        if (--stateTimer <= 0) {
            // Blocks are placed at the carrier's block position; with PLACE_DELAY_TICKS 2, this
            // happens on the second PLACING tick.
            this.structure.placeBlocks(this.m_20183_(), this.m_9236_());
            transitionTo(MovementState.DONE, 0);
        }
    }

    private void transitionTo(MovementState newState, int timer) {
        this.state = newState;
        this.stateTimer = timer;
    }

    // Leading edge of the structure: the origin rounded up when moving in a positive direction,
    // so the first origin ahead of a whole-block position is checked too
    private BlockPos getCollidingPos(Vec3 pos, Direction direction) {
        BlockPos blockPos = BlockPos.m_274446_(pos);
        return direction.m_122421_() == Direction.AxisDirection.POSITIVE ? BlockPos.m_274446_(new Vec3(Math.ceil(pos.f_82479_), Math.ceil(pos.f_82480_), Math.ceil(pos.f_82481_))) : blockPos;
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(MOVEMENT_DIRECTION, Direction.NORTH);
        this.f_19804_.m_135372_(MOVEMENT_SPEED, 0.0f);
        this.f_19804_.m_135372_(DEBUG_MODE, false);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.structure.setBlocks(StructureBlocks.decode(blockRegistryGetter(), tag.m_128469_("blocks")));
        // Type 8 is the NBT string tag type; a missing or differently typed biome entry keeps the
        // current biome.
        if (tag.m_128425_("biome", 8)) {
            applyBiomeHolder(ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation(tag.m_128461_("biome"))));
        }
        if (tag.m_128425_("movement_direction", 8)) {
            Direction direction = Direction.m_122402_(tag.m_128461_("movement_direction"));
            // An unrecognised direction name leaves speed 0 and the collider null, so MOVING falls
            // through to PLACING.
            if (direction != null) {
                this.setMovement(direction, tag.m_128457_("movement_speed"));
            }
        } else {
            this.clearMovement();
        }
        if (tag.m_128441_("debug_mode")) {
            this.m_20088_().m_135381_(DEBUG_MODE, tag.m_128471_("debug_mode"));
        }
        // Without a state tag the field keeps its MOVING default; an unknown name restarts
        // placement after PLACE_DELAY_TICKS.
        if (tag.m_128425_("state", 8)) {
            try {
                this.state = MovementState.valueOf(tag.m_128461_("state"));
                this.stateTimer = tag.m_128451_("state_timer");
            } catch (IllegalArgumentException e) {
                this.state = MovementState.PLACING;
                this.stateTimer = PLACE_DELAY_TICKS;
            }
        }
        // Also applies to the MOVING default, so every restored moving carrier pauses 20 ticks
        // first.
        if (this.state == MovementState.MOVING) {
            this.postLoadDelay = POST_LOAD_DELAY_TICKS;
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128365_("blocks", this.structure.encodeBlocks());
        this.structure.getBiomeKey().ifPresent(key -> tag.m_128359_("biome", key.m_135782_().toString()));
        // Direction is always written, so loading always calls setMovement, even with a saved
        // speed of 0.
        tag.m_128359_("movement_direction", this.getMovementDirection().m_7912_());
        tag.m_128350_("movement_speed", this.getMovementSpeed());
        tag.m_128359_("state", this.state.name());
        tag.m_128405_("state_timer", this.stateTimer);
        tag.m_128379_("debug_mode", this.isDebugMode());
    }

    public float getMovementSpeed() {
        return this.m_20088_().m_135370_(MOVEMENT_SPEED);
    }

    public Direction getMovementDirection() {
        return this.m_20088_().m_135370_(MOVEMENT_DIRECTION);
    }

    public MovementState getState() {
        return this.state;
    }

    /**
     * Stops without snapping to a block boundary; does nothing once the carrier has left MOVING,
     * so repeated calls are harmless.
     */
    public void triggerCollision() {
        if (this.state == MovementState.MOVING) {
            this.clearMovement();
            transitionTo(MovementState.STOPPING, STOP_DELAY_TICKS);
        }
    }

    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        // Structure data follows the vanilla spawn data for that one player.
        sendStructureDataTo(player);
    }

    private void sendStructureDataTo(ServerPlayer player) {
        AddMovingStructurePacket packet = new AddMovingStructurePacket(this);
        Services.PLATFORM.S2CAddMovingStructure(packet, player);
    }

    public void sendStructureData() {
        // A single packet is built and sent to each player in range; on other level types nothing
        // is sent.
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

    @Nullable
    public StructureCollider getMovementCollider() {
        return this.movementCollider;
    }

    @Override
    public void m_6453_(double x, double y, double z, float yRot, float xRot, int steps, boolean teleport) {
        posInterpolationTarget = new PosInterpolationTarget(LERP_STEPS, x, y, z);
    }

    @Override
    public double lerpTargetX() {
        // Falls back to the current position when no easing is pending.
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

        boolean applyLerpStep(Entity entity) {
            // delta is 1/steps, so the fraction grows as steps fall and the last call uses 1.0; it
            // returns true once steps reaches zero.
            double delta = 1.0 / this.steps;
            double newX = Mth.m_14139_(delta, entity.m_20185_(), this.targetX);
            double newY = Mth.m_14139_(delta, entity.m_20186_(), this.targetY);
            double newZ = Mth.m_14139_(delta, entity.m_20189_(), this.targetZ);
            entity.m_6034_(newX, newY, newZ);
            return --this.steps == 0;
        }
    }
}
