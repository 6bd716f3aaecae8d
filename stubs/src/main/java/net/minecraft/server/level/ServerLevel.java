// Stand-in for Minecraft's ServerLevel: a server-side level of one dimension, owned by a MinecraftServer.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.LevelEntityGetter;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final ResourceKey<Level> dimension;

    public ServerLevel(MinecraftServer server, long seed, ResourceKey<Level> dimension) {
        super(false, seed);
        this.server = server;
        this.dimension = dimension;
    }

    @Override
    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    @Override
    public RegistryAccess m_9598_() {
        return server.m_206579_();
    }

    /** sendParticles: the stand-in's client draws no server particles, so none are sent. */
    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        // Minecraft returns the number of players the particles went to; this stub always gives 0.
        return 0;
    }

    /** getEntity(UUID) */
    public Entity m_8791_(UUID id) {
        return m_142646_().m_142694_(id);
    }

    /** getAllEntities */
    public Iterable<Entity> m_8583_() {
        return getAllEntities();
    }

    /** getEntities */
    public LevelEntityGetter<Entity> m_142646_() {
        return id -> getAllEntities().stream().filter(e -> e.m_20148_().equals(id)).findFirst().orElse(null);
    }
}
