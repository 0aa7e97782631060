// Stand-in for Minecraft 1.20.1's NbtUtils, block states as Name and Properties (Mojang name, SRG members).
package net.minecraft.nbt;

import java.util.Map;
import java.util.Optional;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public final class NbtUtils {
    private NbtUtils() {
    }

    public static CompoundTag m_129202_(BlockState state) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Name", BuiltInRegistries.f_256975_.getKey(state.m_60734_()).toString());
        if (!state.getValues().isEmpty()) {
            CompoundTag properties = new CompoundTag();
            for (Map.Entry<Property<?>, Comparable<?>> entry : state.getValues().entrySet()) {
                properties.m_128359_(entry.getKey().getName(), name(entry.getKey(), entry.getValue()));
            }
            tag.m_128365_("Properties", properties);
        }
        return tag;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String name(Property<T> property, Comparable<?> value) {
        return property.getName((T) value);
    }

    public static BlockState m_247651_(HolderGetter<Block> blocks, CompoundTag tag) {
        ResourceLocation id = new ResourceLocation(tag.m_128425_("Name", 8) ? tag.m_128461_("Name") : "air");
        Optional<Block> block = blocks.get(ResourceKey.m_135785_(Registries.f_256747_, id)).map(holder -> holder.m_203334_());
        if (block.isEmpty()) {
            return BuiltInRegistries.f_256975_.get(new ResourceLocation("air")).m_49966_();
        }
        BlockState state = block.get().m_49966_();
        CompoundTag properties = tag.m_128469_("Properties");
        for (String name : properties.m_128431_()) {
            Property<?> property = block.get().getStateDefinition().getProperty(name);
            if (property != null) {
                state = with(state, property, properties.m_128461_(name));
            }
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState with(BlockState state, Property<T> property, String value) {
        // An unparsable value leaves the state unchanged and logs nothing; Minecraft also keeps
        // the state but logs a warning.
        return property.getValue(value).map(v -> state.m_61124_(property, v)).orElse(state);
    }
}
