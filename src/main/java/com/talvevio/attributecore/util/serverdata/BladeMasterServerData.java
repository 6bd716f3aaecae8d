package com.talvevio.attributecore.util.serverdata;

import com.talvevio.attributecore.damage.DamageHelper;
import com.talvevio.attributecore.effects.beneficial.BladeMasterEffect;
import com.talvevio.attributecore.network.ModNetwork;
import com.talvevio.attributecore.network.packets.BladeMasterAttackS2CPacket;
import com.talvevio.attributecore.network.packets.BladeMasterInitS2CPacket;
import com.talvevio.attributecore.network.packets.BladeMasterRemoveS2CPacket;
import com.talvevio.attributecore.util.EntityUtils;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.network.PacketDistributor;

/**
 * One player's summoned swords on the server: how many there are, and which one strikes next.
 * The player and everyone tracking them are told of the swords, each strike and their removal,
 * for client/blademaster to draw.
 */
public class BladeMasterServerData {
    /**
     * A follow-up strike deals this share of the player's hit.
     */
    private static final float STRIKE_DAMAGE_SHARE = 0.5F;

    private final ServerPlayer player;
    private final int maxSwords;
    private int nextSword = 0;

    public BladeMasterServerData(ServerPlayer player, int amplifier) {
        this.player = player;
        // Amplifier 0 gives 3 swords; 5 and above give 8.
        this.maxSwords = Math.min(3 + amplifier, 8);
        ModNetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
                new BladeMasterInitS2CPacket(player.m_20148_(), maxSwords));
    }

    public int getMaxSwords() {
        return maxSwords;
    }

    /**
     * The swords strike in turn. The strike is marked as blade damage, so the hurt event it
     * raises does not trigger another one. It comes while the target still has the frames of the
     * player's hit, so those are cleared first.
     */
    public void triggerAttack(LivingEntity target, float playerDamage) {
        nextSword = (nextSword + 1) % maxSwords;
        ModNetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
                new BladeMasterAttackS2CPacket(player.m_20148_(), nextSword,
                        target.m_20185_(), target.m_20186_() + target.m_20206_() / 2.0, target.m_20189_()));
        BladeMasterEffect.setBladeDamage(true);
        try {
            EntityUtils.resetHurtResistantTime(target);
            DamageHelper.applyDamageNoKnockback(target, playerDamage * STRIKE_DAMAGE_SHARE, player, player);
        } finally {
            BladeMasterEffect.setBladeDamage(false);
        }
    }

    public void remove() {
        ModNetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
                new BladeMasterRemoveS2CPacket(player.m_20148_()));
    }
}
