// Stand-in for Minecraft's ServerPlayer: a player on the server, in one server level, with a game mode; breaks blocks and takes from a grindstone.
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.OptionalInt;
import java.util.UUID;
import java.util.function.BiConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.stats.Stats;
import net.minecraft.stats.StatsCounter;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.GrindstoneEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.network.PacketDistributor;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    /** connection */
    public final ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl();
    private final StatsCounter stats = new StatsCounter();
    private final GameType gameMode = GameType.SURVIVAL;
    private int containerCounter;
    /** The client playing as this player, told of each menu opened for it (the open-screen packet); set when a client connects. */
    public BiConsumer<AbstractContainerMenu, Component> menuListener = (menu, title) -> {};

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    /** serverLevel */
    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    /** getStats */
    public StatsCounter m_8951_() {
        return stats;
    }

    /** openMenu: makes the provider's menu under the next window id, makes it the player's open menu and posts PlayerContainerEvent.Open. */
    public OptionalInt m_5893_(MenuProvider provider) {
        containerCounter = containerCounter % 100 + 1;
        f_36096_ = provider.createMenu(containerCounter, m_150109_(), this);
        menuListener.accept(f_36096_, provider.m_5446_());
        MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Open(this, f_36096_));
        return OptionalInt.of(containerCounter);
    }

    /** crit: the animate packet (action 4) to the clients tracking this player, which show the crit particles on the target; no super, as in Minecraft. */
    @Override
    public void crit(Entity target) {
        if (!PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> this).players().isEmpty()) Minecraft.m_91087_().handleAnimate(target, 4);
    }

    /** Right-clicks the block at pos: posts RightClickBlock and, unless canceled, opens the menu of a block entity that has one. */
    public boolean rightClickBlock(BlockPos pos) {
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(this, pos))) return false;
        if (m_9236_().m_7702_(pos) instanceof MenuProvider provider) m_5893_(provider);
        return true;
    }

    /** Breaks the block at pos (destroyBlock): BlockEvent.BreakEvent with the block's XP; unless canceled, the block goes and the XP drops as an orb. */
    public boolean breakBlock(BlockPos pos) {
        BlockState state = m_9236_().m_8055_(pos);
        BlockEvent.BreakEvent event = new BlockEvent.BreakEvent(m_9236_(), pos, this, state.getBlock().getExpDrop());
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        m_9236_().m_7731_(pos, Blocks.AIR.m_49966_(), 3);
        if (event.getExpToDrop() > 0) m_9236_().m_7967_(new ExperienceOrb(m_9236_(), pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, event.getExpToDrop()));
        return true;
    }

    /** Takes the result out of a grindstone that gives xp for the enchantments it removed: GrindstoneEvent.OnTakeItem, then the XP drops as an orb where the player stands. */
    public boolean takeFromGrindstone(int xp) {
        GrindstoneEvent.OnTakeItem event = new GrindstoneEvent.OnTakeItem(xp);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        if (event.getXp() > 0) m_9236_().m_7967_(new ExperienceOrb(m_9236_(), m_20185_(), m_20186_(), m_20189_(), event.getXp()));
        return true;
    }

    /** teleportTo: into another level, the player changes dimension first. */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        if (level != m_284548_()) server.changeDimension(this, level);
        m_6034_(x, y, z);
        m_146922_(yRot);
        m_146926_(xRot);
    }

    @Override
    public void die(DamageSource source) {
        boolean wasDead = isDead();
        super.die(source);
        if (!wasDead && isDead()) stats.m_13023_(Stats.f_12988_.m_12902_(Stats.f_12935_), 1);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        stats.m_13023_(Stats.f_12988_.m_12902_(Stats.f_12929_), 1);
    }

    @Override
    public boolean m_7500_() {
        return gameMode == GameType.CREATIVE;
    }

    @Override
    public boolean m_5833_() {
        return gameMode == GameType.SPECTATOR;
    }
}
