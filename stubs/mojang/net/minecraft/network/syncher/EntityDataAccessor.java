// Stand-in for Minecraft 1.20.1's EntityDataAccessor (Mojang name, SRG members).
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
