// Stand-in for Minecraft 1.20.1's MobEffect (Mojang name, SRG members).
package net.minecraft.world.effect;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

public class MobEffect {
    private static final Int2ObjectOpenHashMap<MobEffect> BY_ID = new Int2ObjectOpenHashMap<>();
    private final int id;

    /**
     * Minecraft's ids come from its registry, not the constructor.
     */
    public MobEffect(int id) {
        this.id = id;
        BY_ID.put(id, this);
    }

    public static MobEffect byId(int id) {
        return BY_ID.get(id);
    }

    public int id() {
        return this.id;
    }
}
