// Stand-in for Minecraft's ClientLevel: the client's copy of the level, mirroring a server level's time and entities.
package net.minecraft.client.multiplayer;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final RegistryAccess registries;
    private final ServerLevel mirrored;
    private LocalPlayer self;

    public ClientLevel(long seed) {
        super(true, seed);
        this.mirrored = null;
        this.registries = MinecraftServer.loadRegistries();
    }

    /** The client's view of the server level it is connected to. */
    public ClientLevel(ServerLevel mirrored) {
        super(true, 0L);
        this.mirrored = mirrored;
        // The connected client uses the server's registries, as the login sync gives them.
        this.registries = mirrored.m_9598_();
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

    /** The client's own player joins the level. */
    public void addLocalPlayer(LocalPlayer player) {
        self = player;
    }

    /** entitiesForRendering: the entities of the server level as the client has them, its own player in place of the server's. */
    public List<Entity> entitiesForRendering() {
        if (mirrored == null) return self == null ? List.of() : List.of(self);
        return mirrored.getAllEntities().stream().map(e -> e == self.getServerPlayer() ? self : e).toList();
    }

    /** getPlayerByUUID among those. */
    @Override
    public Player m_46003_(UUID id) {
        for (Entity entity : entitiesForRendering()) {
            if (entity instanceof Player player && player.m_20148_().equals(id)) return player;
        }
        return null;
    }
}
