// Stand-in for Forge's NetworkEvent (a client-bound message's context).
package net.minecraftforge.network;

import net.minecraft.host.Host;

public class NetworkEvent {
    public static class Context {
        private boolean packetHandled;

        /**
         * Client only; Forge queues on the receiving side.
         */
        public void enqueueWork(Runnable work) {
            Host.INSTANCE.executeOnClient(work);
        }

        public void setPacketHandled(boolean packetHandled) {
            this.packetHandled = packetHandled;
        }
    }
}
