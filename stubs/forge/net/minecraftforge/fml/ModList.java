// Stand-in for Forge's ModList.
package net.minecraftforge.fml;

import java.util.HashSet;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> modIds = new HashSet<>();

    public static ModList get() {
        return INSTANCE;
    }

    public void add(String modId) {
        modIds.add(modId);
    }

    /**
     * Only added ids count, unlike Forge's loaded mods.
     */
    public boolean isLoaded(String modId) {
        return modIds.contains(modId);
    }
}
