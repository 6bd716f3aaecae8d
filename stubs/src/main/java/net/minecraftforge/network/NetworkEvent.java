// Stand-in for Forge's NetworkEvent: the context a packet handler gets.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;

        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        /** The player who sent a packet to the server; null on the client. */
        public ServerPlayer getSender() {
            return sender;
        }

        /** The stand-in runs one thread for both sides, so queued work runs at once on it. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            work.run();
            return CompletableFuture.completedFuture(null);
        }

        /** setPacketHandled: nothing in the stand-in reads it; each packet goes to its one handler. */
        public void setPacketHandled(boolean handled) {
        }
    }
}
