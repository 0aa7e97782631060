// Stand-in helper that reads Minecraft 1.20.1 block states written as namespace:id[prop=value,...].
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Parses text of the form id[prop=value,...] by looking up the block and taking its default state,
 * then applying each trimmed pair in order. "id" alone and "id[]" both give the default state. It
 * throws IllegalArgumentException on a bad or unknown id, a missing closing bracket, a pair
 * without exactly one "=", an unknown property or a bad value.
 */
public final class BlockStates {
    private BlockStates() {
    }

    public static BlockState parse(String text) {
        String s = text.trim();
        int open = s.indexOf('[');
        String id = open < 0 ? s : s.substring(0, open);
        ResourceLocation location;
        try {
            location = new ResourceLocation(id);
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("bad block id: " + id);
        }
        Block block = Blocks.byId(location);
        if (block == null) {
            throw new IllegalArgumentException("unknown block: " + location);
        }
        BlockState state = block.m_49966_();
        if (open < 0) {
            return state;
        }
        if (!s.endsWith("]")) {
            throw new IllegalArgumentException("missing ] in " + s);
        }
        String body = s.substring(open + 1, s.length() - 1).trim();
        for (String pair : body.isEmpty() ? new String[0] : body.split(",")) {
            String[] kv = pair.split("=", -1);
            if (kv.length != 2) {
                throw new IllegalArgumentException("bad property: " + pair.trim());
            }
            state = with(state, block.f_49792_.getProperty(kv[0].trim()), kv[0].trim(), kv[1].trim());
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState with(BlockState state, Property<T> property, String name, String value) {
        if (property == null) {
            throw new IllegalArgumentException("unknown property " + name + " of " + state.m_60734_());
        }
        T parsed = property.getValue(value).orElseThrow(() -> new IllegalArgumentException("bad value " + value + " for property " + name));
        return state.m_61124_(property, parsed);
    }
}
