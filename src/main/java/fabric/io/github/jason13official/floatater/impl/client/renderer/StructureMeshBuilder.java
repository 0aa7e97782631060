/*
 * Builds client-side vertex data for a moving structure, with one builder per render layer. A
 * BlockView snapshot stands in for the world while the block renderer runs: it supplies the
 * positions to visit, the neighbouring blocks, light and biome color, and all of them use
 * structure-local coordinates. build visits each position once, sending its fluid and then its
 * block model to the builder for the matching layer. It hands all builders to a Results, which
 * moves each layer's data into a caller-owned map of buffers and must be closed afterwards.
 */
package fabric.io.github.jason13official.floatater.impl.client.renderer;

import fabric.io.github.jason13official.floatater.impl.common.grid.StructureBlocks;
import fabric.io.github.jason13official.floatater.impl.common.grid.StructureLightEngine;

import it.unimi.dsi.fastutil.objects.Reference2ObjectArrayMap;
import it.unimi.dsi.fastutil.objects.Reference2ObjectMap;

import java.util.Iterator;

import net.minecraft.class_1920;
import net.minecraft.class_1921;
import net.minecraft.class_1937;
import net.minecraft.class_1959;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2464;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_287;
import net.minecraft.class_290;
import net.minecraft.class_291;
import net.minecraft.class_293;
import net.minecraft.class_3568;
import net.minecraft.class_3610;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4696;
import net.minecraft.class_5819;
import net.minecraft.class_6539;
import net.minecraft.class_6880;
import net.minecraft.class_776;

import org.jetbrains.annotations.Nullable;

/**
 * Bakes a structure's blocks and fluids into vertex data, with one buffer per
 * render layer. Biome colors come from the structure's single biome.
 */
public class StructureMeshBuilder {
    /**
     * Starting capacity handed to every builder, one builder per render layer that receives
     * geometry.
     */
    private static final int INITIAL_BUFFER_SIZE = 4096;

    private final class_776 blockRenderer;
    private final BlockView blockView;

    public StructureMeshBuilder(class_776 blockRenderer, BlockView blockView) {
        this.blockRenderer = blockRenderer;
        this.blockView = blockView;
    }

    /**
     * Layers are keyed by reference identity. A builder is created and started only when a layer
     * first gets geometry, so a missing map entry later means the layer is empty, and takeLayer
     * and uploadTo rely on that.
     */
    private static class_287 getOrCreateBuilder(Reference2ObjectMap<class_1921, class_287> builders, class_1921 renderType) {
        return builders.computeIfAbsent(renderType, rt -> {
            class_287 builder = new class_287(INITIAL_BUFFER_SIZE);
            builder.method_1328(class_293.class_5596.field_27382, class_290.field_1590);
            return builder;
        });
    }

    /**
     * A single pose stack and random source are reused for every position. A block that also holds
     * a fluid emits geometry into both the fluid's layer and the block's layer.
     */
    public Results build() {
        Reference2ObjectMap<class_1921, class_287> builders = new Reference2ObjectArrayMap<>();
        class_4587 poseStack = new class_4587();
        class_5819 random = class_5819.method_43047();

        // The BlockView iterator covers every local cell from (0,0,0) to (sizeX-1, sizeY-1,
        // sizeZ-1), so air cells are visited too.
        for (class_2338 pos : blockView) {
            class_2680 state = blockView.method_8320(pos);
            class_3610 fluid = state.method_26227();

            if (!fluid.method_15769()) {
                class_287 builder = getOrCreateBuilder(builders, class_4696.method_23680(fluid));
                // The fluid renderer keeps only the low four bits of pos; the consumer adds the rest
                // back.
                class_2338 section = new class_2338(pos.method_10263() & ~15, pos.method_10264() & ~15, pos.method_10260() & ~15);
                // The fluid goes through the offset consumer instead of the pose stack. For pos
                // (18,5,33) the section is (16,0,32), the renderer emits around (2,5,1), and the
                // consumer adds (16,0,32) back to give (18,5,33).
                blockRenderer.method_3352(pos, blockView, new SectionOffsetConsumer(builder, section), state, fluid);
            }
            // Block states whose render shape is field_11455 are skipped. Their fluid, if any, was
            // already emitted above.
            if (state.method_26217() != class_2464.field_11455) {
                class_287 builder = getOrCreateBuilder(builders, class_4696.method_23679(state));
                // The push/translate/pop puts each model at its own cell. Without the pop,
                // translations would accumulate from one position to the next.
                poseStack.method_22903();
                poseStack.method_46416(pos.method_10263(), pos.method_10264(), pos.method_10260());
                blockRenderer.method_3355(state, pos, blockView, poseStack, builder, true, random);
                poseStack.method_22909();
            }
        }
        // The Results takes ownership of every builder created here.
        return new Results(builders);
    }

    /**
     * Passes a fluid's vertices on with the rest of its position added back: the fluid renderer
     * keeps only the low four bits of each coordinate, as inside a chunk section.
     */
    private record SectionOffsetConsumer(class_4588 parent, class_2338 offset) implements class_4588 {
        /**
         * Only this double-precision position call is changed. Every other override below forwards
         * its arguments unchanged, so color, texture, light and normal values pass straight
         * through.
         */
        @Override
        public class_4588 method_22912(double x, double y, double z) {
            return this.parent.method_22912(x + this.offset.method_10263(), y + this.offset.method_10264(), z + this.offset.method_10260());
        }

        @Override
        public class_4588 method_1336(int red, int green, int blue, int alpha) {
            return this.parent.method_1336(red, green, blue, alpha);
        }

        @Override
        public class_4588 method_22913(float u, float v) {
            return this.parent.method_22913(u, v);
        }

        @Override
        public class_4588 method_22917(int u, int v) {
            return this.parent.method_22917(u, v);
        }

        @Override
        public class_4588 method_22921(int u, int v) {
            return this.parent.method_22921(u, v);
        }

        @Override
        public class_4588 method_22914(float x, float y, float z) {
            return this.parent.method_22914(x, y, z);
        }

        @Override
        public void method_1344() {
            this.parent.method_1344();
        }

        @Override
        public void method_22901(int red, int green, int blue, int alpha) {
            this.parent.method_22901(red, green, blue, alpha);
        }

        @Override
        public void method_35666() {
            this.parent.method_35666();
        }
    }

    /**
     * Read-only level view over one structure, used by the block renderer. Its height is sizeY,
     * its bottom is y 0, and all positions are local.
     */
    public record BlockView(class_1937 level, StructureBlocks blocks, class_6880<class_1959> biome)
            implements class_1920, Iterable<class_2338> {

        /**
         * Takes the level, block store and biome once, at the time of the call. build then reads
         * only this record.
         */
        public static BlockView copyOf(ClientMovingStructure structure) {
            return new BlockView(structure.level(), structure.getBlocksCopy(), structure.getBiome());
        }

        @Override
        public float method_24852(class_2350 direction, boolean shade) {
            // Face shading is the only value taken from the real level.
            return level.method_24852(direction, shade);
        }

        @Override
        public class_3568 method_22336() {
            // Every view shares the one StructureLightEngine instance, so light never comes from
            // the world around the structure.
            return StructureLightEngine.INSTANCE;
        }

        @Override
        public int method_23752(class_2338 pos, class_6539 colorResolver) {
            // Every position gets the structure's single biome. Only x and z reach the resolver; y
            // is ignored.
            return colorResolver.getColor(biome.comp_349(), pos.method_10263(), pos.method_10260());
        }

        @Nullable
        @Override
        public class_2586 method_8321(class_2338 pos) {
            // The view never reports block entities, so the renderer builds no geometry for them.
            return null;
        }

        @Override
        public class_2680 method_8320(class_2338 pos) {
            return blocks.getBlockState(pos);
        }

        @Override
        public class_3610 method_8316(class_2338 pos) {
            // The fluid is read from the block state, the same way build reads it.
            return method_8320(pos).method_26227();
        }

        @Override
        public int method_31605() {
            return blocks.sizeY();
        }

        @Override
        public int method_31607() {
            // Local coordinates start at 0, so together with the height above this gives the y
            // range [0, sizeY).
            return 0;
        }

        @Override
        public Iterator<class_2338> iterator() {
            // The corner arguments are inclusive, hence the minus one on each size.
            return class_2338.method_10094(0, 0, 0, blocks.sizeX() - 1, blocks.sizeY() - 1, blocks.sizeZ() - 1).iterator();
        }
    }

    /**
     * Owns the builders made by build; close releases them.
     */
    public static class Results implements AutoCloseable {
        private final Reference2ObjectMap<class_1921, class_287> builders;

        public Results(Reference2ObjectMap<class_1921, class_287> builders) {
            this.builders = builders;
        }

        /**
         * Uploads every layer of this build into its corresponding layer buffer,
         * creating buffers on demand and closing buffers whose layer is empty.
         */
        public void uploadTo(Reference2ObjectMap<class_1921, class_291> vertexBuffers) {
            // Every known layer is checked, not only those built this time. A layer that now has
            // no geometry has its old buffer removed from the map and closed.
            for (class_1921 renderType : class_1921.method_22720()) {
                class_287.class_7433 rendered = takeLayer(renderType);
                if (rendered == null) {
                    class_291 existing = vertexBuffers.remove(renderType);
                    if (existing != null) existing.close();
                    continue;
                }

                // The buffer is reused when the map already has one for this layer; otherwise a
                // new one is created and stored.
                class_291 buffer = vertexBuffers.get(renderType);
                if (buffer == null) {
                    buffer = new class_291(class_291.class_8555.field_44793);
                    vertexBuffers.put(renderType, buffer);
                }
                buffer.method_1353();
                buffer.method_1352(rendered);
            }
        }

        /**
         * Ends the builder for one render layer, or returns null if nothing was built for that layer
         */
        @Nullable
        public class_287.class_7433 takeLayer(class_1921 renderType) {
            class_287 builder = builders.get(renderType);
            // This ends the layer's builder. uploadTo calls it once for every layer, so after an
            // upload each builder has been ended.
            return builder != null ? builder.method_43575() : null;
        }

        @Override
        public void close() {
            // Every builder is passed to method_23477, whether or not its layer was taken.
            builders.values().forEach(class_287::method_23477);
        }
    }
}
