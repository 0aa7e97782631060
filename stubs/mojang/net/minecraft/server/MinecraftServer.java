// Stand-in for Minecraft 1.20.1's MinecraftServer: a plain holder, the host runs it (Mojang name, SRG members).
package net.minecraft.server;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.GameRules;

public class MinecraftServer {
    private final RegistryAccess registryAccess;
    private final GameRules gameRules;

    public MinecraftServer(RegistryAccess registryAccess, GameRules gameRules) {
        this.registryAccess = registryAccess;
        this.gameRules = gameRules;
    }

    public RegistryAccess m_206579_() {
        return this.registryAccess;
    }

    public GameRules m_129900_() {
        return this.gameRules;
    }
}
