/*
 * Implements the platform helper on Fabric: it answers loader queries through FabricLoader and
 * sends the two server-to-client packets through FabricNetwork to one player.
 */
package fabric.io.github.jason13official.floatater.platform;

import fabric.io.github.jason13official.floatater.impl.common.network.FabricNetwork;
import fabric.io.github.jason13official.floatater.impl.common.network.packet.AddMovingStructurePacket;
import fabric.io.github.jason13official.floatater.impl.common.network.packet.HighlightBlocksPacket;
import fabric.io.github.jason13official.floatater.platform.services.IPlatformHelper;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1761;
import net.minecraft.class_3222;

public class FabricPlatformHelper implements IPlatformHelper {

    @Override
    public String getPlatformName() {
        // A fixed name that callers can compare against to tell which platform they run on.
        return "Fabric";
    }

    @Override
    public boolean isModLoaded(String modId) {
        // Asks the Fabric loader whether a mod with this id is present.
        return FabricLoader.getInstance().isModLoaded(modId);
    }

    @Override
    public boolean isDevelopmentEnvironment() {
        return FabricLoader.getInstance().isDevelopmentEnvironment();
    }

    @Override
    public class_1761.class_7913 tabBuilder() {
        // Returns a new builder from Fabric's item group API on each call.
        return FabricItemGroup.builder();
    }

    @Override
    public void S2CAddMovingStructure(AddMovingStructurePacket packet, class_3222 player) {
        // Sends to the given player only, not to everyone tracking the structure.
        FabricNetwork.sendToClient(player, packet);
    }

    @Override
    public void S2CHighlightBlocks(HighlightBlocksPacket packet, class_3222 player) {
        FabricNetwork.sendToClient(player, packet);
    }
}
