/*
 * Supplies constant lighting for structures in place of computed light. One shared instance is
 * built over a chunk source that returns no chunks and an empty block view, with both boolean
 * flags false. method_15562 hands back one of two stateless listeners: the field_9282 layer always
 * reads 0 and every other layer reads MAX_LIGHT_LEVEL.
 */
package fabric.io.github.jason13official.floatater.impl.common.grid;

import net.minecraft.class_1922;
import net.minecraft.class_1923;
import net.minecraft.class_1944;
import net.minecraft.class_2338;
import net.minecraft.class_2682;
import net.minecraft.class_2804;
import net.minecraft.class_2823;
import net.minecraft.class_3562;
import net.minecraft.class_3568;
import net.minecraft.class_4076;
import net.minecraft.class_8527;

import org.jetbrains.annotations.Nullable;

public class StructureLightEngine extends class_3568 {

    public static final StructureLightEngine INSTANCE = new StructureLightEngine();

    private static final int MAX_LIGHT_LEVEL = 15;

    private StructureLightEngine() {
        super(new class_2823() {
            @Nullable
            @Override
            public class_8527 method_12246(int chunkX, int chunkZ) {
                return null;
            }

            @Override
            public class_1922 method_16399() {
                return class_2682.field_12294;
            }
        }, false, false);
    }

    @Override
    public class_3562 method_15562(class_1944 layer) {
        return layer == class_1944.field_9282 ? ZeroLightListener.INSTANCE :
                FullBrightLightListener.INSTANCE;
    }

    /**
     * Shared base for both listeners. The position and section methods do nothing, the boolean
     * query returns false, the int query 0 and the section lookup null, so only method_15543
     * differs between subclasses.
     */
    private static abstract class ConstantLightListener implements class_3562 {
        @Override
        public void method_15513(class_2338 pos) {}

        @Override
        public boolean method_15518() {
            return false;
        }

        @Override
        public int method_15516() {
            return 0;
        }

        @Override
        public void method_15551(class_4076 pos, boolean isEmpty) {}

        @Override
        public void method_15512(class_1923 pos, boolean enabled) {}

        @Override
        public void method_51471(class_1923 pos) {}

        @Nullable
        @Override
        public class_2804 method_15544(class_4076 pos) {
            return null;
        }
    }

    private static class ZeroLightListener extends ConstantLightListener {
        static final ZeroLightListener INSTANCE = new ZeroLightListener();

        @Override
        public int method_15543(class_2338 pos) {
            return 0;
        }
    }

    private static class FullBrightLightListener extends ConstantLightListener {
        static final FullBrightLightListener INSTANCE = new FullBrightLightListener();

        @Override
        public int method_15543(class_2338 pos) {
            // Every position reads 15, the top of the light scale, whatever is asked.
            return MAX_LIGHT_LEVEL;
        }
    }
}
