// Stand-in for Minecraft's LocalPlayer: the client's own player, mirroring its server player both ways as the game's packets do.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    private final ServerPlayer serverPlayer;

    public LocalPlayer(ClientLevel level, ServerPlayer serverPlayer) {
        super(level, serverPlayer.m_20148_(), serverPlayer.m_7755_().getString());
        this.serverPlayer = serverPlayer;
        m_6034_(serverPlayer.m_20185_(), serverPlayer.m_20186_(), serverPlayer.m_20189_());
    }

    /** The server player this client plays as. */
    public ServerPlayer getServerPlayer() {
        return serverPlayer;
    }

    @Override
    public boolean m_7500_() {
        return serverPlayer.m_7500_();
    }

    @Override
    public boolean m_5833_() {
        return serverPlayer.m_5833_();
    }

    /** displayClientMessage: the line goes to the client's chat. */
    public void m_5661_(Component message, boolean actionBar) {
        Minecraft.m_91087_().chat().add(message);
    }

    /** closeContainer: the open menu closes here and on the server. */
    @Override
    public void m_6915_() {
        serverPlayer.f_36096_ = null;
        f_36096_ = null;
    }

    /** The client's part of a tick: its movement goes to the server, the server's state of the player comes back. */
    public void tick() {
        serverPlayer.m_6034_(m_20185_(), m_20186_(), m_20189_());
        serverPlayer.m_20256_(m_20184_());
        serverPlayer.m_6853_(m_20096_());
        serverPlayer.m_6858_(m_20142_());
        serverPlayer.m_146922_(m_146908_());
        syncFromServer();
        if (f_36096_ != null && serverPlayer.f_36096_ != null && f_36096_.f_38840_ == serverPlayer.f_36096_.f_38840_) {
            serverPlayer.f_36096_.copyDataSlotsTo(f_36096_);
        }
    }

    /** Copies what the server syncs of its player: attributes, health, effects, equipment and burning. */
    public void syncFromServer() {
        for (AttributeInstance instance : serverPlayer.m_21204_().getInstances()) {
            AttributeInstance own = m_21051_(instance.m_22099_());
            if (own != null) own.replaceFrom(instance);
        }
        m_21153_(serverPlayer.m_21223_());
        copyEffectsFrom(serverPlayer);
        for (EquipmentSlot slot : EquipmentSlot.values()) m_8061_(slot, serverPlayer.m_6844_(slot));
        m_7311_(serverPlayer.m_20094_());
    }

    /** Takes the motion the server gave the player (the motion packet sent for hurtMarked). */
    public void receiveMotion() {
        if (!serverPlayer.f_19864_) return;
        m_20256_(serverPlayer.m_20184_());
        serverPlayer.f_19864_ = false;
    }
}
