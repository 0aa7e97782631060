package forge.io.github.jason13official.floatater.platform.services;

import forge.io.github.jason13official.floatater.impl.common.network.packet.AddMovingStructurePacket;
import forge.io.github.jason13official.floatater.impl.common.network.packet.HighlightBlocksPacket;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTab;

/**
 * Services that need to be implemented by the platform implementations (Fabric/Forge).
 */
public interface IPlatformHelper {

    /**
     * Gets the name of the current platform. ("Fabric/Forge")
     *
     * @return The name of the current platform.
     */
    String getPlatformName();

    /**
     * Checks if the mod with the given ID is loaded.
     *
     * @param modId The mod to check if it is loaded.
     *
     * @return True if the mod is loaded, false otherwise.
     */
    boolean isModLoaded(String modId);

    /**
     * Returns whether in a dev environment or not.
     *
     * @return If in a dev environment.
     */
    boolean isDevelopmentEnvironment();

    /**
     * @return The name of the current environment type ("development" or "production").
     * @see #isDevelopmentEnvironment()
     */
    default String getEnvironmentName() {
        // Derived only from isDevelopmentEnvironment, so platforms need not override it.
        return isDevelopmentEnvironment() ? "development" : "production";
    }

    /**
     * Each platform supplies its own builder instance.
     */
    CreativeModeTab.Builder tabBuilder();

    /**
     * S2C names mark packets sent from server to client; each platform routes them through its own
     * network layer.
     */
    void S2CAddMovingStructure(AddMovingStructurePacket packet, ServerPlayer player);

    void S2CHighlightBlocks(HighlightBlocksPacket packet, ServerPlayer player);
}
