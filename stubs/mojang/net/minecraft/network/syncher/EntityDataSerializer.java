// Stand-in for Minecraft 1.20.1's EntityDataSerializer: copies a value for the client copy (Mojang name, SRG members).
package net.minecraft.network.syncher;

import java.util.function.UnaryOperator;

public final class EntityDataSerializer<T> {
    private final UnaryOperator<T> copier;

    EntityDataSerializer(UnaryOperator<T> copier) {
        this.copier = copier;
    }

    public T copy(T value) {
        return copier.apply(value);
    }
}
