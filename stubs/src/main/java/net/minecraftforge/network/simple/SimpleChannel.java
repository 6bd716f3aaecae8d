// Stand-in for Forge's SimpleChannel: delivers packets in-process through encode, bytes, decode and the handler.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Codec<M>(int id, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    /** The server player behind this process's client, set by the stand-in when its client connects. */
    private static Supplier<ServerPlayer> clientConnection = () -> null;

    private final ResourceLocation name;
    private final Map<Class<?>, Codec<?>> codecs = new HashMap<>();
    private final Map<Integer, Class<?>> ids = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public static void setClientConnection(Supplier<ServerPlayer> serverPlayerOfClient) {
        clientConnection = serverPlayerOfClient;
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        if (ids.putIfAbsent(index, type) != null) {
            throw new IllegalArgumentException("Channel " + name + " already has a message with id " + index);
        }
        codecs.put(type, new Codec<>(index, encoder, decoder, handler));
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        // Each target player gets one in-process delivery whose context has no sender, and the
        // player is never used; Forge instead sends a real packet to each player's connection.
        for (ServerPlayer ignored : target.players()) {
            deliver(message, new NetworkEvent.Context(null));
        }
    }

    public <M> void sendToServer(M message) {
        ServerPlayer sender = clientConnection.get();
        if (sender == null) {
            throw new IllegalStateException("No client connection to send " + message.getClass().getSimpleName() + " on");
        }
        deliver(message, new NetworkEvent.Context(sender));
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkEvent.Context context) {
        Codec<M> codec = (Codec<M>) codecs.get(message.getClass());
        if (codec == null) {
            throw new IllegalArgumentException("Invalid message " + message.getClass().getName());
        }
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        codec.encoder().accept(message, buffer);
        M decoded = codec.decoder().apply(buffer);
        if (buffer.readableBytes() > 0) {
            throw new IllegalStateException("Message " + message.getClass().getSimpleName() + " left " + buffer.readableBytes() + " bytes unread");
        }
        // The handler runs at once on the caller's thread, while Forge calls it on the network
        // thread.
        codec.handler().accept(decoded, () -> context);
    }
}
