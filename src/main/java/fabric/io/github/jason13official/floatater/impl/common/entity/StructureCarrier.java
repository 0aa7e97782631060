/*
 * Drives a block structure that slides in a straight line as an entity and then places its blocks
 * back into the world. On the server, each tick runs one step of the MOVING, STOPPING, PLACING and
 * DONE states. While moving, it advances by speed along the synced direction until the collider
 * reports a block or a thrown slimeball touches a solid cell. Stopping and placing wait on short
 * countdowns, and DONE discards the entity. Direction, speed and the debug flag live in synced
 * entity data, while blocks and biome travel in a separate packet. Clients follow server positions
 * through a two-step interpolation instead of moving themselves.
 */
package fabric.io.github.jason13official.floatater.impl.common.entity;

import fabric.io.github.jason13official.floatater.api.common.IEntityInterpolation;
import fabric.io.github.jason13official.floatater.api.common.grid.MovingStructureAccessor;
import fabric.io.github.jason13official.floatater.impl.common.grid.MovingStructure;
import fabric.io.github.jason13official.floatater.impl.common.grid.StructureBlocks;
import fabric.io.github.jason13official.floatater.impl.common.grid.StructureCollider;
import fabric.io.github.jason13official.floatater.impl.common.network.packet.AddMovingStructurePacket;
import fabric.io.github.jason13official.floatater.platform.Services;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1937;
import net.minecraft.class_1959;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_7871;
import net.minecraft.class_7924;

import org.jetbrains.annotations.Nullable;

public class StructureCarrier extends class_1297 implements IEntityInterpolation {
    /**
     * Number of client ticks taken to reach each position received from the server; the step count
     * passed into method_5759 is not used.
     */
    public static final int LERP_STEPS = 2;
    /**
     * Ticks spent in STOPPING after a collision before placement is scheduled.
     */
    private static final int STOP_DELAY_TICKS = 5;
    /**
     * Ticks a carrier loaded in the MOVING state waits before it resumes moving.
     */
    private static final int POST_LOAD_DELAY_TICKS = 20;
    /**
     * Squared distance limit for sendStructureData, which is 256 blocks.
     */
    private static final double SYNC_RANGE_SQ = 65536.0;
    /**
     * Ticks spent in PLACING before the blocks are written to the world.
     */
    private static final int PLACE_DELAY_TICKS = 2;

    /**
     * While ticking, states advance in the listed order, and MOVING can jump straight to PLACING
     * when there is no speed or no collider; loading can set any of them.
     */
    public enum MovementState {
        MOVING, STOPPING, PLACING, DONE
    }

    /**
     * Synced keys that let clients read direction, speed and the debug flag; their defaults are
     * registered in method_5693.
     */
    private static final class_2940<class_2350> MOVEMENT_DIRECTION =
            class_2945.method_12791(StructureCarrier.class, class_2943.field_13321);
    private static final class_2940<Float> MOVEMENT_SPEED =
            class_2945.method_12791(StructureCarrier.class, class_2943.field_13320);
    private static final class_2940<Boolean> DEBUG_MODE =
            class_2945.method_12791(StructureCarrier.class, class_2943.field_13323);

    /**
     * Block contents that move with this entity; method_5814 pushes every position change into it.
     */
    private MovingStructure structure;
    /**
     * Built for the current direction by setMovement and dropped by clearMovement; null makes
     * tickMoving go straight to placing.
     */
    @Nullable private StructureCollider movementCollider;
    /**
     * Client-side pending interpolation toward the last server position, or null when none is in
     * progress.
     */
    @Nullable private PosInterpolationTarget posInterpolationTarget;
    private MovementState state = MovementState.MOVING;
    /**
     * Countdown for STOPPING and PLACING that is decremented before it is tested, so a value of 2
     * fires on the second tick.
     */
    private int stateTimer;
    private int postLoadDelay = 0;
    /**
     * Makes registration with the level happen once per entity instance, on its first server tick.
     */
    private boolean registeredWithLevel = false;

    public StructureCarrier(class_1299<?> entityType, class_1937 level) {
        super(entityType, level);
        // Clients may get a different structure through the overridable createClientStructure
        // hook, while the server always builds a plain MovingStructure.
        this.structure = level.method_8608() ? createClientStructure(level) : new MovingStructure(level, this);
        this.field_5985 = true;
    }

    protected MovingStructure createClientStructure(class_1937 level) {
        return new MovingStructure(level, this);
    }

    /**
     * Regenerates the collider from the structure's current blocks, so the blocks must be set
     * before this is called.
     */
    public void setMovement(class_2350 direction, float movementSpeed) {
        this.method_5841().method_12778(MOVEMENT_DIRECTION, direction);
        this.method_5841().method_12778(MOVEMENT_SPEED, movementSpeed);
        this.movementCollider = structure.generateCollider(direction);
    }

    /**
     * Zeroes the speed but keeps the last direction, which is still saved and still passed to
     * tickBlocks.
     */
    public void clearMovement() {
        this.method_5841().method_12778(MOVEMENT_SPEED, 0F);
        this.movementCollider = null;
    }

    public MovingStructure structure() {
        return structure;
    }

    public void setStructure(MovingStructure structure) {
        this.structure = structure;
    }

    public StructureBlocks getStructureBlocksCopy() {
        return structure.getBlocksCopy();
    }

    public class_6880<class_1959> getStructureBiome() {
        return structure.getBiome();
    }

    public void setStructureBlocks(StructureBlocks blocks) {
        structure.setBlocks(blocks);
    }

    public void setStructureBiome(class_6880<class_1959> biome) {
        structure.setBiome(biome);
    }

    public class_243 getOldPosition() {
        return new class_243(field_6038, field_5971, field_5989);
    }

    private class_7871<class_2248> blockRegistryGetter() {
        return method_37908().method_30349().method_46762(class_7924.field_41254);
    }

    /**
     * Looks the key up in the level's biome registry; an unknown key leaves the current biome
     * unchanged.
     */
    private void applyBiomeHolder(class_5321<class_1959> key) {
        method_37908().method_30349().method_30530(class_7924.field_41236)
                .method_40264(key)
                .ifPresent(structure::setBiome);
    }

    /**
     * The null check covers calls the superclass constructor can make before the structure field
     * is assigned.
     */
    @Override
    public void method_5814(double x, double y, double z) {
        super.method_5814(x, y, z);
        if (structure != null) {
            structure.updatePosition(x, y, z);
        }
    }

    /**
     * Blocks tick on both sides at the current position and direction before the side-specific
     * logic runs, so on the server they see the position from before this tick's move.
     */
    @Override
    public void method_5773() {
        super.method_5773();
        class_2350 movementDirection = getMovementDirection();
        structure.tickBlocks(method_37908(), method_19538(), movementDirection);
        if(method_37908().method_8608()) tickClient(); else tickServer();
    }

    private void tickClient() {
        // Applies one interpolation step and drops the target once its final step lands.
        if (posInterpolationTarget != null && posInterpolationTarget.applyLerpStep(this)) {
            posInterpolationTarget = null;
        }
    }

    private void tickServer() {
        // The cast requires the level to implement MovingStructureAccessor.
        if (!registeredWithLevel) {
            ((MovingStructureAccessor) method_37908()).floatater$registerStructure(method_5667(), structure);
            registeredWithLevel = true;
        }

        switch (state) {
            case MOVING    -> tickMoving();
            case STOPPING  -> tickStopping();
            case PLACING   -> tickPlacing();
            // DONE discards the entity on the tick after placement.
            case DONE      -> method_31472();
        }
    }

    private void tickMoving() {
        if (postLoadDelay > 0) {
            postLoadDelay--;
            return;
        }

        class_2350 movementDirection = getMovementDirection();
        float movementSpeed = getMovementSpeed();

        // With no speed or no collider nothing can move, so the blocks are placed where they
        // stand.
        if(movementSpeed == 0 || movementCollider == null) {
            transitionTo(MovementState.PLACING, PLACE_DELAY_TICKS);
            return;
        }

        class_243 currentPos = method_19538();
        // Only one of the direction's step components is nonzero, so the move stays on a single
        // axis.
        class_243 nextPos = currentPos.method_1031(
                movementDirection.method_10148() * movementSpeed,
                movementDirection.method_10164() * movementSpeed,
                movementDirection.method_10165() * movementSpeed
        );

        // Example, moving east at 0.5 from x 3.8: the current leading block is ceil(3.8) = 4 and
        // the next is ceil(4.3) = 5, so the loop tests block 5 once. From x 3.2, both give 4 and
        // nothing is tested.
        class_2338 currentBlock = getCollidingPos(currentPos, movementDirection);
        class_2338 nextBlock = getCollidingPos(nextPos, movementDirection);

        class_2338.class_2339 checkPos = currentBlock.method_25503();

        // Check each block position for collision
        while(!checkPos.equals(nextBlock)) {
            // Stepping one block at a time keeps speeds above one block per tick from skipping an
            // obstacle; checkPos reaches nextBlock because both lie on the same axis line.
            checkPos.method_10098(movementDirection);
            if (movementCollider.checkCollision(method_37908(), checkPos)) {
                // The carrier snaps to the lower corner of the block just before the obstacle, so
                // it never enters the occupied block.
                class_2338 stopPos = checkPos.method_10079(movementDirection, -1);
                method_33574(class_243.method_24954(stopPos));
                clearMovement();
                transitionTo(MovementState.STOPPING, STOP_DELAY_TICKS);
                return;
            }
        }

        method_33574(nextPos);

        // Slimeballs are tested against both the current and the next bounding box after the move.
        collideAtCurrent();
        collideAtNext();
    }

    private void collideAtCurrent() {
        collideWithSlimeballs(structure.getKnownBoundingBox());
    }

    private void collideAtNext() {
        collideWithSlimeballs(structure.getNextBoundingBox());
    }

    /**
     * The box is grown by one block. A slimeball counts only if its block, taken relative to the
     * carrier's block, is a non-air structure cell. The first hit sends status 3, discards the
     * slimeball and stops the carrier, and the rest of the list is skipped.
     */
    private void collideWithSlimeballs(class_238 box) {
        List<ThrownSlimeball> slimeballs = method_37908().method_18467(ThrownSlimeball.class, box.method_1014(1.0));
        for (ThrownSlimeball slimeball : slimeballs) {
            class_2338 local = slimeball.method_24515().method_10059(method_24515());
            if (!structure.isBlockAirAt(local.method_10263(), local.method_10264(), local.method_10260())) {
                method_37908().method_8421(slimeball, (byte) 3);
                slimeball.method_31472();
                triggerCollision();
                return;
            }
        }
    }

    private void tickStopping() {
        // With STOP_DELAY_TICKS of 5, PLACING begins on the fifth stopping tick.
        if (--stateTimer <= 0) transitionTo(MovementState.PLACING, PLACE_DELAY_TICKS);
    }

    private void tickPlacing() {
        if (--stateTimer <= 0) {
            // After a collider stop, this is the whole-block position set in tickMoving; after
            // triggerCollision, it is the block containing the fractional position.
            structure.placeBlocks(method_24515(), method_37908());
            transitionTo(MovementState.DONE, 0);
        }
    }

    private void transitionTo(MovementState newState, int timer) {
        this.state = newState;
        this.stateTimer = timer;
    }

    /**
     * Returns the block the leading edge reaches: the floor of each coordinate for a negative
     * direction, the ceiling for a positive one.
     */
    private class_2338 getCollidingPos(class_243 pos, class_2350 movementDirection){
        class_2338 blockPos = class_2338.method_49638(pos);
        return movementDirection.method_10171() == class_2350.class_2352.field_11056
                ? class_2338.method_49638(new class_243(Math.ceil(pos.field_1352), Math.ceil(pos.field_1351), Math.ceil(pos.field_1350)))
                : blockPos;
    }

    @Override
    protected void method_5693() {
        // With speed zero and no collider, a carrier that never gets setMovement goes to placing
        // on its first moving tick.
        field_6011.method_12784(MOVEMENT_DIRECTION, class_2350.field_11043);
        field_6011.method_12784(MOVEMENT_SPEED, 0F);
        field_6011.method_12784(DEBUG_MODE, false);
    }

    @Override
    protected void method_5749(class_2487 tag) {
        // Blocks are loaded first because setMovement below builds the collider from them.
        structure.setBlocks(StructureBlocks.decode(blockRegistryGetter(), tag.method_10562("blocks")));

        // Type 8 is the string tag type, so a missing or non-string biome leaves the biome as it
        // is.
        if(tag.method_10573("biome", 8)) {
            applyBiomeHolder(class_5321.method_29179(
                    class_7924.field_41236,
                    new class_2960(tag.method_10558("biome"))
            ));
        }

        if (tag.method_10573("movement_direction", 8)) {
            class_2350 dir = class_2350.method_10168(tag.method_10558("movement_direction"));
            // An unrecognised direction name leaves movement as it was.
            if (dir != null) {
                setMovement(dir, tag.method_10583("movement_speed"));
            }
        } else {
            clearMovement();
        }

        if(tag.method_10545("debug_mode")) {
            this.method_5841().method_12778(DEBUG_MODE, tag.method_10577("debug_mode"));
        }

        if (tag.method_10573("state", 8)) {
            try {
                state = MovementState.valueOf(tag.method_10558("state"));
                stateTimer = tag.method_10550("state_timer");
            } catch (IllegalArgumentException e) {
                // Unknown state names fall back to PLACING so the blocks still end up placed; with
                // no state tag the field keeps its MOVING default.
                state = MovementState.PLACING;
                stateTimer = PLACE_DELAY_TICKS;
            }

        }

        if (state == MovementState.MOVING) {
            postLoadDelay = POST_LOAD_DELAY_TICKS;
        }
    }

    @Override
    protected void method_5652(class_2487 tag) {
        // Direction, speed, state and timer are always written, so a reload resumes a stop or
        // placement with its remaining countdown.
        tag.method_10566("blocks", structure.encodeBlocks());
        structure.getBiomeKey().ifPresent(key -> tag.method_10582("biome", key.method_29177().toString()));
        tag.method_10582("movement_direction", getMovementDirection().method_15434());
        tag.method_10548("movement_speed", getMovementSpeed());
        tag.method_10582("state", state.name());
        tag.method_10569("state_timer", stateTimer);
        tag.method_10556("debug_mode", isDebugMode());
    }

    /**
     * Get the movement speed of the carrier. If the carrier is not moving, the speed
     * is 0.0F.
     * @return the movement speed of the carrier
     */
    public float getMovementSpeed() {
        return this.method_5841().method_12789(MOVEMENT_SPEED);
    }

    /**
     * Get the movement direction of the carrier. This is the direction it is moving in.
     * @return the movement direction of the carrier
     */
    public class_2350 getMovementDirection() {
        return this.method_5841().method_12789(MOVEMENT_DIRECTION);
    }

    public MovementState getState() {
        return state;
    }

    public void triggerCollision() {
        // Only a MOVING carrier reacts; unlike a collider hit, it stops at its current position,
        // which may be fractional.
        if (state == MovementState.MOVING) {
            clearMovement();
            transitionTo(MovementState.STOPPING, STOP_DELAY_TICKS);
        }
    }

    @Override
    public void method_5837(class_3222 player) {
        // Each player that starts tracking the carrier receives its block and biome data.
        super.method_5837(player);
        sendStructureDataTo(player);
    }

    private void sendStructureDataTo(class_3222 player) {
        AddMovingStructurePacket packet = new AddMovingStructurePacket(this);
        Services.PLATFORM.S2CAddMovingStructure(packet, player);
    }

    public void sendStructureData(){
        // Does nothing on the client; on the server, each player closer than 256 blocks gets the
        // same packet.
        if(this.method_37908() instanceof class_3218 serverLevel) {
            AddMovingStructurePacket packet = new AddMovingStructurePacket(this);
            for(class_3222 player : serverLevel.method_18456()) {
                if(player.method_5858(this) < SYNC_RANGE_SQ) {
                    Services.PLATFORM.S2CAddMovingStructure(packet, player);
                }
            }
        }
    }

    public boolean isDebugMode() {
        return this.method_5841().method_12789(DEBUG_MODE);
    }

    public void setDebugMode(boolean debug) {
        this.method_5841().method_12778(DEBUG_MODE, debug);
    }

    @Nullable
    public StructureCollider getMovementCollider() {
        return movementCollider;
    }

    @Override
    public void method_5759(double x, double y, double z, float yRot, float xRot, int steps, boolean teleport) {
        // Each server update replaces any pending interpolation with a fresh LERP_STEPS target;
        // rotation, the given step count and the teleport flag are ignored.
        this.posInterpolationTarget = new PosInterpolationTarget(LERP_STEPS, x, y, z);
    }

    @Override
    public double lerpTargetX() {
        // Reports the pending target, or the current coordinate when no interpolation is pending.
        return posInterpolationTarget != null ? posInterpolationTarget.targetX : this.method_23317();
    }

    @Override
    public double lerpTargetY() {
        return posInterpolationTarget != null ? posInterpolationTarget.targetY : this.method_23318();
    }

    @Override
    public double lerpTargetZ() {
        return posInterpolationTarget != null ? posInterpolationTarget.targetZ : this.method_23321();
    }

    /**
     * Each step covers 1/steps of the remaining distance. With 2 steps from x 0 to 10, the first
     * tick moves to 5 and the second to 10, and the method returns true once steps reaches zero.
     */
    static class PosInterpolationTarget {
        final double targetX, targetY, targetZ;
        int steps;

        PosInterpolationTarget(int steps, double x, double y, double z) {
            this.steps = steps;
            this.targetX = x;
            this.targetY = y;
            this.targetZ = z;
        }

        boolean applyLerpStep(class_1297 entity) {
            double delta = 1.0 / steps;
            double x = class_3532.method_16436(delta, entity.method_23317(), targetX);
            double y = class_3532.method_16436(delta, entity.method_23318(), targetY);
            double z = class_3532.method_16436(delta, entity.method_23321(), targetZ);
            entity.method_5814(x, y, z);
            steps--;
            return steps == 0;
        }
    }
}
