/*
 * Implements the platform service for Forge by passing each call to a Forge API, so common code
 * can read the loader name, installed mods and dev mode, build a creative tab, or send its two
 * server-to-client packets without touching Forge classes.
 */
package forge.io.github.jason13official.floatater.platform;

import forge.io.github.jason13official.floatater.impl.common.network.ForgeNetwork;
import forge.io.github.jason13official.floatater.impl.common.network.packet.AddMovingStructurePacket;
import forge.io.github.jason13official.floatater.impl.common.network.packet.HighlightBlocksPacket;
import forge.io.github.jason13official.floatater.platform.services.IPlatformHelper;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.loading.FMLLoader;

/**
 * The Forge implementation that Services loads, listed in META-INF/services.
 */
public class ForgePlatformHelper implements IPlatformHelper {

    @Override
    public String getPlatformName() {
        return "Forge";
    }

    @Override
    public boolean isModLoaded(String modId) {
        return ModList.get().isLoaded(modId);
    }

    @Override
    public boolean isDevelopmentEnvironment() {
        // Inverts FMLLoader.isProduction, so any launch that is not production reports
        // development, and getEnvironmentName follows from this.
        return !FMLLoader.isProduction();
    }

    @Override
    public CreativeModeTab.Builder tabBuilder() {
        return CreativeModeTab.builder();
    }

    @Override
    public void S2CAddMovingStructure(AddMovingStructurePacket packet, ServerPlayer player) {
        // Both packet kinds go through ForgeNetwork.sendToPlayer, addressed to the given player.
        ForgeNetwork.sendToPlayer(player, packet);
    }

    @Override
    public void S2CHighlightBlocks(HighlightBlocksPacket packet, ServerPlayer player) {
        ForgeNetwork.sendToPlayer(player, packet);
    }
}
