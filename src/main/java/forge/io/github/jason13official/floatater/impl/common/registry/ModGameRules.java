/*
 * Holds an integer game rule key that this class declares but never assigns.
 */
package forge.io.github.jason13official.floatater.impl.common.registry;

import net.minecraft.world.level.GameRules;

public class ModGameRules {

    public static GameRules.Key<GameRules.IntegerValue> FLOATATER_SIZE_LIMIT;

}
