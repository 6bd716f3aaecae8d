// Stand-in for Minecraft's ClientLevel: the client's copy of the level, mirroring a server level's time and players.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final RegistryAccess registries = MinecraftServer.loadRegistries();
    private final ServerLevel mirrored;

    public ClientLevel(long seed) {
        super(true, seed);
        this.mirrored = null;
    }

    /** The client's view of the server level it is connected to. */
    public ClientLevel(ServerLevel mirrored) {
        super(true, 0L);
        this.mirrored = mirrored;
    }

    @Override
    public MinecraftServer m_7654_() {
        return null;
    }

    @Override
    public RegistryAccess m_9598_() {
        return registries;
    }

    @Override
    public long m_46467_() {
        return mirrored == null ? super.m_46467_() : mirrored.m_46467_();
    }

    @Override
    public long m_46468_() {
        return mirrored == null ? super.m_46468_() : mirrored.m_46468_();
    }

    /** The players the client knows of: the local player, and the other players of the level as the server has them. */
    public List<Player> players(LocalPlayer self) {
        if (mirrored == null) return List.of(self);
        return mirrored.getAllEntities().stream().filter(Player.class::isInstance).map(Player.class::cast)
                .map(p -> p == self.getServerPlayer() ? self : p).toList();
    }
}
