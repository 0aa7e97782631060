// Stand-in for Minecraft 1.20.1's ClientPacketListener: the client's connection, passed to packet handlers (Mojang name, SRG members).
package net.minecraft.client.multiplayer;

public class ClientPacketListener {
}
