/*
 * Holds a game rule key field that nothing in this class assigns, so it reads null until assigned.
 */
package fabric.io.github.jason13official.floatater.impl.common.registry;

import net.minecraft.class_1928;

public class ModGameRules {

    public static class_1928.class_4313<class_1928.class_4312> FLOATATER_SIZE_LIMIT;
}
