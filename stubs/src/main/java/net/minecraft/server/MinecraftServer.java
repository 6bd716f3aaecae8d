// Stand-in for Minecraft's MinecraftServer: the overworld and the nether, the player list, the commands and the tick loop.
package net.minecraft.server;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonElement;

import net.minecraft.commands.Commands;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import standin.DataPacks;

public class MinecraftServer {
    private final RegistryAccess registries = loadRegistries();
    private final ServerLevel overworld;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    /** The players who left, by name: what their save holds, loaded when they join again. */
    private final Map<String, ServerPlayer> savedPlayers = new HashMap<>();
    private final Commands commands = new Commands();

    public MinecraftServer(long seed) {
        this.overworld = new ServerLevel(this, seed, Level.f_46428_);
        levels.put(Level.f_46428_, overworld);
        levels.put(Level.f_46429_, new ServerLevel(this, seed, Level.f_46429_));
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

    /** The data-driven registries: the vanilla damage types plus data/&lt;ns&gt;/damage_type/*.json, and their tags. */
    public static RegistryAccess loadRegistries() {
        MappedRegistry<DamageType> damageTypes = new MappedRegistry<>(Registries.f_268580_);
        DamageTypes.bootstrap(damageTypes);
        DataPacks.read("damage_type").forEach((id, json) -> damageTypes.register(ResourceKey.m_135785_(Registries.f_268580_, id),
                new DamageType(json.getAsJsonObject().get("message_id").getAsString(), json.getAsJsonObject().get("exhaustion").getAsFloat())));
        DataPacks.read("tags/damage_type").forEach((id, json) -> {
            for (JsonElement member : json.getAsJsonObject().getAsJsonArray("values")) {
                damageTypes.addToTag(TagKey.m_203882_(Registries.f_268580_, id), new ResourceLocation(member.getAsString()));
            }
        });
        return new RegistryAccess() {
            @Override
            @SuppressWarnings("unchecked")
            public <E> Registry<E> m_175515_(ResourceKey<? extends Registry<E>> key) {
                if ((Object) key != Registries.f_268580_) throw new IllegalStateException("Missing registry: " + key);
                return (Registry<E>) damageTypes;
            }
        };
    }

    /** registryAccess */
    public RegistryAccess m_206579_() {
        return registries;
    }

    /** getPlayerList */
    public PlayerList m_6846_() {
        return playerList;
    }

    /** overworld */
    public ServerLevel m_129783_() {
        return overworld;
    }

    /** getLevel */
    public ServerLevel m_129880_(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    /** getAllLevels */
    public Iterable<ServerLevel> m_129785_() {
        return levels.values();
    }

    /** isPvpAllowed */
    public boolean m_129799_() {
        return true;
    }

    /** getCommands */
    public Commands m_129892_() {
        return commands;
    }

    /** Joins a player to the overworld at the given position, loading the save of a player of that name who left, and posts PlayerLoggedInEvent. */
    public ServerPlayer addPlayer(String name, double x, double y, double z) {
        ServerPlayer player = new ServerPlayer(this, overworld, name);
        ServerPlayer saved = savedPlayers.remove(name);
        if (saved != null) player.loadSaved(saved);
        player.m_6034_(x, y, z);
        playerList.add(player);
        overworld.m_7967_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** A player leaves: PlayerLoggedOutEvent, then the player is saved and taken out of the player list and its level. */
    public void removePlayer(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        savedPlayers.put(player.m_7755_().getString(), player);
        playerList.remove(player);
        player.m_146870_();
    }

    /** Moves a player to another level at the same position, as changeDimension does, and posts PlayerChangedDimensionEvent. */
    public void changeDimension(ServerPlayer player, ServerLevel destination) {
        player.m_9236_().removeEntity(player);
        destination.m_7967_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player));
    }

    /** Respawns a dead player as a new player object: PlayerEvent.Clone, then PlayerRespawnEvent. */
    public ServerPlayer respawn(ServerPlayer old) {
        ServerPlayer fresh = new ServerPlayer(this, overworld, old.m_7755_().getString());
        fresh.m_6034_(0.5, Level.GROUND_Y, 0.5);
        fresh.m_8951_().copyFrom(old.m_8951_());
        playerList.remove(old);
        old.m_146870_();
        playerList.add(fresh);
        overworld.m_7967_(fresh);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, old, true));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh));
        return fresh;
    }

    /** One server tick: ServerTickEvent START, every level ticks, ServerTickEvent END. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (ServerLevel level : m_129785_()) level.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    /** The server stops: ServerStoppedEvent. */
    public void stop() {
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent());
    }
}
