/*
 * Precomputes, for a block structure and a facing direction, which structure-local cells must be
 * tested against the level, then tests those cells at a given origin. generate walks every column
 * from the front face inward and stores the first block of each collidable run as a packed long.
 * checkCollision later unpacks each one, shifts it by the origin and queries the level.
 */
package fabric.io.github.jason13official.floatater.impl.common.grid;

import it.unimi.dsi.fastutil.longs.LongArrayList;
import it.unimi.dsi.fastutil.longs.LongIterator;
import it.unimi.dsi.fastutil.longs.LongList;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;

public class StructureCollider {

    /**
     * Structure-local positions packed by method_10063, one per start of a collidable run.
     * getEdgeBlocks returns this list itself, so callers share it.
     */
    private final LongList edgeBlocks;
    private final class_2338 size;

    private StructureCollider(final LongList edgeBlocks, final class_2338 size) {
        this.edgeBlocks = edgeBlocks;
        this.size = size;
    }

    // Raytrace from each block of the front side of the structure collider, trying to find collidable blocks.
    // This function only finds the edge blocks to raytrace from when collision checks happen. The tracing is not done here.
    public static StructureCollider generate(final StructureBlocks blocks, final class_2350 direction) {
        final LongList edgeBlocks = new LongArrayList();
        final class_2338.class_2339 pos = new class_2338.class_2339();
        // Columns are walked from the front face back into the structure, so each step goes the
        // opposite way to direction.
        final class_2350 opposite = direction.method_10153();

        for (final class_2338 frontPos : getFrontSide(blocks, direction)) {
            // Setup the search position
            pos.method_10101(frontPos);
            // Trace through the structure
            boolean wasCollidable = false;
            // depth is the structure's size along direction's axis, so each column is crossed
            // once; for a 4x3x5 structure facing +X it is 4.
            for (int i = 0, depth = direction.method_10166().method_10173(blocks.sizeX(), blocks.sizeY(), blocks.sizeZ()); i < depth; i++) {
                // At each position, check whether it would collide
                final class_2680 state = blocks.getBlockState(pos);

                if (isCollidable(state)) {
                    // Only the first block of each run of collidable blocks is recorded: a column
                    // reading solid, solid, air, solid gives two entries.
                    if (!wasCollidable) {
                        edgeBlocks.add(pos.method_10063());
                    }
                    wasCollidable = true;
                } else {
                    wasCollidable = false;
                }

                pos.method_10098(opposite);
            }
        }

        return new StructureCollider(edgeBlocks, new class_2338(blocks.sizeX(), blocks.sizeY(), blocks.sizeZ()));
    }

    /**
     * Returns the face on direction's side of the box. Each axis starts at size minus one when
     * direction is positive on it, else at zero, and direction's own axis stays flat. For sizes
     * 4x3x5 facing +X this spans (3,0,0) to (3,2,4), fifteen positions.
     */
    private static Iterable<class_2338> getFrontSide(final StructureBlocks blocks, final class_2350 direction) {
        final class_2338 start = new class_2338(
                Math.max(direction.method_10148(), 0) * (blocks.sizeX() - 1),
                Math.max(direction.method_10164(), 0) * (blocks.sizeY() - 1),
                Math.max(direction.method_10165(), 0) * (blocks.sizeZ() - 1)
        );
        final class_2338 end = start.method_10069(
                direction.method_10166() == class_2350.class_2351.field_11048 ? 0 : blocks.sizeX() - 1,
                direction.method_10166() == class_2350.class_2351.field_11052 ? 0 : blocks.sizeY() - 1,
                direction.method_10166() == class_2350.class_2351.field_11051 ? 0 : blocks.sizeZ() - 1
        );
        return class_2338.method_10097(start, end);
    }

    private static boolean isCollidable(final class_2680 state) {
        return !state.method_45474();
    }

    public LongList getEdgeBlocks() {
        return this.edgeBlocks;
    }

    public boolean checkCollision(final class_1937 level, final class_2338 gridOrigin) {
        final int minY = gridOrigin.method_10264();
        final int maxY = minY + this.size.method_10264() - 1;

        // maxY is the structure's top cell, and the >= test treats the method_31600 value as
        // exclusive.
        if (minY < level.method_31607() || maxY >= level.method_31600()) {
            // Positions outside the valid height range always count as colliding
            return true;
        } else {
            final class_2338.class_2339 pos = new class_2338.class_2339();
            for (final LongIterator iterator = this.edgeBlocks.longIterator(); iterator.hasNext(); ) {
                pos.method_16363(iterator.nextLong());
                // Edge positions are structure-local, so each is offset by gridOrigin; one mutable
                // position is reused for every entry.
                pos.method_30927(gridOrigin);

                final class_2680 state = level.method_8320(pos);
                if (isCollidable(state)) {
                    return true;
                }
            }
        }
        return false;
    }
}
