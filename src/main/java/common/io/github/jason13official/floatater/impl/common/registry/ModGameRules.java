/*
 * Holds the key of an integer game rule; nothing in this class assigns it.
 */
package common.io.github.jason13official.floatater.impl.common.registry;

import net.minecraft.world.level.GameRules;

public class ModGameRules {

    public static GameRules.Key<GameRules.IntegerValue> FLOATATER_SIZE_LIMIT;

}
