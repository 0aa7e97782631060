package fabric.io.github.jason13official.floatater.impl.common.grid;

import fabric.io.github.jason13official.floatater.api.common.grid.MovingTickable;
import fabric.io.github.jason13official.floatater.impl.common.entity.StructureCarrier;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_1941;
import net.minecraft.class_1959;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_7924;

import org.jetbrains.annotations.Nullable;

/**
 * The blocks a {@link StructureCarrier} carries, with their biome. As a {@link class_1941} it
 * answers in local space: block x spans [x, x+1) and the carrier's position is the origin.
 */
public class MovingStructure implements class_1941 {
    /**
     * Set until a real biome arrives, so encoding never meets a missing biome key.
     */
    private static final class_5321<class_1959> DEFAULT_BIOME = class_5321.method_29179(class_7924.field_41236, new class_2960("plains"));

    private final class_1937 level;
    private final StructureCarrier carrier;
    private StructureBlocks blocks = StructureBlocks.EMPTY;
    @Nullable
    private class_6880<class_1959> biome;
    private double x, y, z;
    private class_243 lastMovement = class_243.field_1353;
    private boolean ticked;

    public MovingStructure(final class_1937 level, final StructureCarrier carrier) {
        this.level = level;
        this.carrier = carrier;
        this.x = carrier.method_23317();
        this.y = carrier.method_23318();
        this.z = carrier.method_23321();
        this.biome = level.method_30349().method_30530(class_7924.field_41236).method_40264(DEFAULT_BIOME).orElse(null);
    }

    public UUID id() {
        return carrier.method_5667();
    }

    public StructureCarrier carrier() {
        return carrier;
    }

    public class_1937 level() {
        return level;
    }

    /**
     * The displacement of the current or last tick; zero while the carrier stands still.
     * Positions set before the first tick, such as the spawn or load position, do not count.
     */
    public class_243 getLastMovement() {
        return lastMovement;
    }

    public void updatePosition(final double x, final double y, final double z) {
        if (ticked) {
            lastMovement = lastMovement.method_1031(x - this.x, y - this.y, z - this.z);
        }
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Exactly from the origin to the origin plus the size.
     */
    public class_238 getKnownBoundingBox() {
        return new class_238(x, y, z, x + blocks.sizeX(), y + blocks.sizeY(), z + blocks.sizeZ());
    }

    /**
     * The known box moved by one step of the carrier's current movement.
     */
    public class_238 getNextBoundingBox() {
        final class_2350 direction = carrier.getMovementDirection();
        final float speed = carrier.getMovementSpeed();
        return getKnownBoundingBox().method_989(direction.method_10148() * speed, direction.method_10164() * speed, direction.method_10165() * speed);
    }

    /**
     * Local coordinates, relative to the carrier's block; true outside the structure.
     */
    public boolean isBlockAirAt(final int x, final int y, final int z) {
        return blocks.getBlockState(x, y, z).method_26215();
    }

    /**
     * Runs at the start of each carrier tick, so it also starts a new movement for
     * {@link #getLastMovement()}. Each {@link MovingTickable} block gets its local position and
     * its world corner {@code pos + local}.
     */
    public void tickBlocks(final class_1937 level, final class_243 pos, final class_2350 direction) {
        ticked = true;
        lastMovement = class_243.field_1353;
        for (int x = 0; x < blocks.sizeX(); x++) {
            for (int y = 0; y < blocks.sizeY(); y++) {
                for (int z = 0; z < blocks.sizeZ(); z++) {
                    final class_2680 state = blocks.getBlockState(x, y, z);
                    if (state.method_26204() instanceof MovingTickable tickable) {
                        tickable.movingTick(level, blocks, state, new class_2338(x, y, z), pos.method_1031(x, y, z), direction);
                    }
                }
            }
        }
    }

    /**
     * Puts every non-air block at {@code origin} plus its local position, then leaves the structure
     * empty, so it is placed only once.
     */
    public void placeBlocks(final class_2338 origin, final class_1937 level) {
        final StructureBlocks placed = blocks;
        blocks = StructureBlocks.EMPTY;
        for (int x = 0; x < placed.sizeX(); x++) {
            for (int y = 0; y < placed.sizeY(); y++) {
                for (int z = 0; z < placed.sizeZ(); z++) {
                    final class_2680 state = placed.getBlockState(x, y, z);
                    if (!state.method_26215()) {
                        level.method_8652(origin.method_10069(x, y, z), state, 2);
                    }
                }
            }
        }
    }

    public StructureCollider generateCollider(final class_2350 direction) {
        return StructureCollider.generate(blocks, direction);
    }

    public class_2487 encodeBlocks() {
        return blocks.encode();
    }

    public StructureBlocks getBlocksCopy() {
        return blocks.copy();
    }

    /**
     * The given blocks are kept as they are and never changed; null leaves the structure empty.
     */
    public void setBlocks(@Nullable final StructureBlocks blocks) {
        this.blocks = blocks != null ? blocks : StructureBlocks.EMPTY;
    }

    @Nullable
    public class_6880<class_1959> getBiome() {
        return biome;
    }

    public void setBiome(final class_6880<class_1959> biome) {
        this.biome = biome;
    }

    public Optional<class_5321<class_1959>> getBiomeKey() {
        return biome != null ? biome.method_40230() : Optional.empty();
    }

    @Override
    public class_2680 method_8320(final class_2338 pos) {
        return blocks.getBlockState(pos);
    }

    @Override
    public int method_31605() {
        return blocks.sizeY();
    }

    @Override
    public int method_31607() {
        return 0;
    }

    /**
     * Every chunk is this structure's own block view.
     */
    @Override
    public class_1922 method_22338(final int chunkX, final int chunkZ) {
        return this;
    }

    @Override
    public List<class_265> method_20743(@Nullable final class_1297 entity, final class_238 box) {
        return List.of();
    }
}
