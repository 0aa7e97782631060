/*
 * Stores a box of block states as one flat array, with x changing fastest, then z, then y. It
 * converts the box to and from two forms: a stream codec that writes the three sizes and then one
 * id per cell, and a tag with a palette so that a repeated state is stored once. Reads are
 * bounds-checked and fall back to air, while the package-private setter writes straight into the
 * array. copy gives a box with its own array holding the same states.
 */
package fabric.io.github.jason13official.floatater.impl.common.grid;

import fabric.io.github.jason13official.floatater.api.common.util.SimpleStreamCodec;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2512;
import net.minecraft.class_2540;
import net.minecraft.class_2680;
import net.minecraft.class_7871;

/**
 * A dense box of block states in local coordinates, 0 to size-1 on each axis. Reads outside the
 * box give air.
 */
public class StructureBlocks {

    /**
     * It holds zero cells, so every read of this shared instance falls outside the box and gives
     * air.
     */
    public static final StructureBlocks EMPTY = new StructureBlocks(0, 0, 0);

    /**
     * Sizes first, then one state id per cell in index order.
     */
    public static final SimpleStreamCodec<class_2540, StructureBlocks> STREAM_CODEC = new SimpleStreamCodec<>() {
        @Override
        public void encode(final class_2540 buf, final StructureBlocks blocks) {
            buf.method_10804(blocks.sizeX);
            buf.method_10804(blocks.sizeY);
            buf.method_10804(blocks.sizeZ);
            for (final class_2680 state : blocks.states) {
                buf.method_10804(class_2248.method_9507(state));
            }
        }

        @Override
        public StructureBlocks decode(final class_2540 buf) {
            // The sizes are read in the order encode wrote them. The check below multiplies in
            // double, so sizes of 2000 on each axis (8 billion cells) cannot wrap around int and
            // slip past it.
            final int sizeX = buf.method_10816(), sizeY = buf.method_10816(), sizeZ = buf.method_10816();
            // Each state id takes at least one byte, so a box with more cells than the bytes left is
            // refused before anything is allocated.
            if (sizeX < 0 || sizeY < 0 || sizeZ < 0 || (double) sizeX * sizeY * sizeZ > buf.readableBytes()) {
                throw new IllegalArgumentException("Structure of " + sizeX + "x" + sizeY + "x" + sizeZ + " does not fit the packet");
            }
            final StructureBlocks blocks = new StructureBlocks(sizeX, sizeY, sizeZ);
            for (int i = 0; i < blocks.states.length; i++) {
                // Ids are read in the same index order the encoder wrote them, so cell i here
                // matches cell i of the sender.
                blocks.states[i] = class_2248.method_9531(buf.method_10816());
            }
            return blocks;
        }
    };

    private final int sizeX, sizeY, sizeZ;
    private final class_2680[] states;

    public StructureBlocks(final int sizeX, final int sizeY, final int sizeZ) {
        this.sizeX = sizeX;
        this.sizeY = sizeY;
        this.sizeZ = sizeZ;
        this.states = new class_2680[sizeX * sizeY * sizeZ];
        // A fresh box starts as all air, the same state getBlockState returns outside the box.
        Arrays.fill(this.states, class_2246.field_10124.method_9564());
    }

    /**
     * Reads what {@link #encode()} wrote: the sizes, a palette of block states keyed by their index
     * and one palette index per cell. An empty tag gives an empty box.
     */
    public static StructureBlocks decode(final class_7871<class_2248> blockGetter, final class_2487 tag) {
        final StructureBlocks blocks = new StructureBlocks(tag.method_10550("size_x"), tag.method_10550("size_y"), tag.method_10550("size_z"));
        final class_2487 palette = tag.method_10562("palette");
        final int[] indices = tag.method_10561("indices");
        // The loop fills only as many cells as both the indices array and the box hold. A short
        // array leaves the remaining cells air, and extra entries are ignored.
        for (int i = 0; i < Math.min(indices.length, blocks.states.length); i++) {
            // Each index is looked up in the palette under its decimal string, the key that encode
            // used.
            blocks.states[i] = class_2512.method_10681(blockGetter, palette.method_10562(Integer.toString(indices[i])));
        }
        return blocks;
    }

    public class_2487 encode() {
        final class_2487 tag = new class_2487();
        tag.method_10569("size_x", sizeX);
        tag.method_10569("size_y", sizeY);
        tag.method_10569("size_z", sizeZ);
        final class_2487 palette = new class_2487();
        final Map<class_2680, Integer> paletteIndices = new HashMap<>();
        final int[] indices = new int[states.length];
        for (int i = 0; i < states.length; i++) {
            final class_2680 state = states[i];
            // Palette numbers follow first appearance, because the map size before the new entry
            // becomes the number. Cells A, B, A give indices 0, 1, 0 with palette keys "0" and
            // "1".
            indices[i] = paletteIndices.computeIfAbsent(state, s -> {
                final int index = paletteIndices.size();
                palette.method_10566(Integer.toString(index), class_2512.method_10686(s));
                return index;
            });
        }
        tag.method_10566("palette", palette);
        tag.method_10539("indices", indices);
        return tag;
    }

    public StructureBlocks copy() {
        final StructureBlocks copy = new StructureBlocks(sizeX, sizeY, sizeZ);
        // The copy has its own array, so setBlockState on one box never changes the other.
        System.arraycopy(states, 0, copy.states, 0, states.length);
        return copy;
    }

    public int sizeX() {
        return sizeX;
    }

    public int sizeY() {
        return sizeY;
    }

    public int sizeZ() {
        return sizeZ;
    }

    public class_2680 getBlockState(final class_2338 pos) {
        return getBlockState(pos.method_10263(), pos.method_10264(), pos.method_10260());
    }

    public class_2680 getBlockState(final int x, final int y, final int z) {
        // Coordinates outside 0 to size-1 on any axis, negative ones included, give air rather
        // than an array error.
        return contains(x, y, z) ? states[index(x, y, z)] : class_2246.field_10124.method_9564();
    }

    public boolean isAirAt(final class_2338 pos) {
        return getBlockState(pos).method_26215();
    }

    void setBlockState(final int x, final int y, final int z, final class_2680 state) {
        // Unlike getBlockState, this has no bounds check, so callers must pass coordinates inside
        // the box.
        states[index(x, y, z)] = state;
    }

    private boolean contains(final int x, final int y, final int z) {
        return x >= 0 && y >= 0 && z >= 0 && x < sizeX && y < sizeY && z < sizeZ;
    }

    private int index(final int x, final int y, final int z) {
        // With sizes 2, 3, 4 for x, y, z, cell (1, 2, 3) maps to (2*4+3)*2+1 = 23, the last of 24
        // cells.
        return (y * sizeZ + z) * sizeX + x;
    }
}
