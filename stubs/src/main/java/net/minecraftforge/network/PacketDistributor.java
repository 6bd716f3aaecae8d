// Stand-in for Forge's PacketDistributor: which players a packet goes to.
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class PacketDistributor<T> {
    /** The one player: in-process, delivered only when the one client plays as that player. */
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(player ->
            player == clientPlayer() ? List.of(player) : List.of());
    /** The entity's own player and every player tracking it: in-process, the one client's player when it is in the entity's level. */
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>(entity -> {
        ServerPlayer player = clientPlayer();
        return player != null && player.m_9236_() == entity.m_9236_() ? List.of(player) : List.of();
    });

    private final Function<T, List<ServerPlayer>> targets;

    /** The server player this process's client plays as, or null when no client runs. */
    private static ServerPlayer clientPlayer() {
        Minecraft client = Minecraft.m_91087_();
        return client == null || client.f_91074_ == null ? null : client.f_91074_.getServerPlayer();
    }

    private PacketDistributor(Function<T, List<ServerPlayer>> targets) {
        this.targets = targets;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(targets.apply(input.get()));
    }

    public static final class PacketTarget {
        private final List<ServerPlayer> players;

        PacketTarget(List<ServerPlayer> players) {
            this.players = players;
        }

        public List<ServerPlayer> players() {
            return players;
        }
    }
}
