// Stand-in for Minecraft's MinecraftServer: one overworld, the player list and the commands.
package net.minecraft.server;

import java.util.List;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.RegisterCommandsEvent;

public class MinecraftServer {
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();

    public MinecraftServer(long seed) {
        this.overworld = new ServerLevel(this, seed);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
        reloadResources();
    }

    /** Collects the reload listeners through AddReloadListenerEvent and runs them over the server data packs. */
    public void reloadResources() {
        AddReloadListenerEvent event = new AddReloadListenerEvent();
        MinecraftForge.EVENT_BUS.post(event);
        MultiPackResourceManager resources = MultiPackResourceManager.serverData();
        for (PreparableReloadListener listener : event.getListeners()) listener.reload(resources);
    }

    /** getPlayerList */
    public PlayerList m_6846_() {
        return playerList;
    }

    /** overworld */
    public ServerLevel m_129783_() {
        return overworld;
    }

    /** getAllLevels */
    public Iterable<ServerLevel> m_129785_() {
        return List.of(overworld);
    }

    /** getCommands */
    public Commands m_129892_() {
        return commands;
    }

    /** Joins a player to the overworld at the given position. */
    public ServerPlayer addPlayer(String name, double x, double y, double z) {
        ServerPlayer player = new ServerPlayer(this, overworld, name);
        player.m_6034_(x, y, z);
        playerList.add(player);
        overworld.m_7967_(player);
        return player;
    }

    /** One server tick. */
    public void tick() {
        for (ServerLevel level : m_129785_()) level.tick();
    }
}
