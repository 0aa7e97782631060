// Stand-in for Minecraft 1.20.1's EntityDataSerializers (Mojang name, SRG members).
package net.minecraft.network.syncher;

import java.util.function.UnaryOperator;

import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;

public final class EntityDataSerializers {
    public static final EntityDataSerializer<Float> f_135029_ = immutable();
    public static final EntityDataSerializer<Boolean> f_135035_ = immutable();
    public static final EntityDataSerializer<Direction> f_135040_ = immutable();
    /**
     * Shares the stack by identity; Minecraft's item stack serializer copies it.
     */
    public static final EntityDataSerializer<ItemStack> f_135033_ = immutable();

    private EntityDataSerializers() {
    }

    private static <T> EntityDataSerializer<T> immutable() {
        return new EntityDataSerializer<>(UnaryOperator.identity());
    }
}
