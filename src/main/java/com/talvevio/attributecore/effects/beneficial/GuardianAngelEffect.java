/*
 * Rescues players with GUARDIAN_ANGEL from lethal hurts on a cooldown, and adds an attribute
 * modifier named guardian_damage while the effect lasts. onLivingHurt cancels a hurt that would
 * take health to zero or below, sets health from half the m_21233_ value, applies PHOENIX_WINGS
 * and records the game time in LAST_SAVE. The login, clone and removal paths keep that map and the
 * client's copy of the cooldown in step through syncCooldown.
 */
package com.talvevio.attributecore.effects.beneficial;

import com.talvevio.attributecore.init.ModEffects;
import com.talvevio.attributecore.network.ModNetwork;
import com.talvevio.attributecore.network.packets.GuardianAngelCooldownS2CPacket;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "attributecore", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class GuardianAngelEffect extends MobEffect {

    /**
     * This value serves both as the cooldown between saves and as the PHOENIX_WINGS duration, so
     * the wings last exactly as long as the cooldown.
     */
    private static final int SAVE_COOLDOWN_TICKS = 600;

    /**
     * Holds the game time of each player's last save; a stored 0 and a missing entry both count as
     * never saved.
     */
    private static final Map<UUID, Long> LAST_SAVE = new HashMap<>();

    private static final UUID DAMAGE_UUID = UUID.fromString("f6a7b8c9-d0e1-2345-fabc-678901234567");

    public GuardianAngelEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xFFD700);
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity entity = event.getEntity();
        if (!(entity instanceof Player player)) return;

        if (player.m_9236_().f_46443_) return;

        if (!player.m_21023_(ModEffects.GUARDIAN_ANGEL.get())) return;

        float damage = event.getAmount();
        float health = player.m_21223_();
        // Only lethal hits trigger a save: with 6 health, 6 damage leaves 0 and triggers, while
        // 5.5 damage leaves 0.5 and passes through.
        if (health - damage > 0) return;

        UUID playerId = player.m_20148_();
        long currentTime = player.m_9236_().m_46467_();
        long lastSave = LAST_SAVE.getOrDefault(playerId, 0L);

        // After a save at game time 1000, further saves are refused until 1600; from 1600 on, a
        // save may fire again.
        if (lastSave > 0 && currentTime - lastSave < SAVE_COOLDOWN_TICKS) return;

        event.setCanceled(true);
        player.m_21153_(player.m_21233_() * 0.5F);

        LAST_SAVE.put(playerId, currentTime);

        MobEffectInstance inst = player.m_21124_(ModEffects.GUARDIAN_ANGEL.get());
        // The wings copy the guardian effect's amplifier, and a null instance falls back to 0.
        int level = inst != null ? inst.m_19564_() : 0;
        player.m_7292_(new MobEffectInstance(
                ModEffects.PHOENIX_WINGS.get(), SAVE_COOLDOWN_TICKS,
                level, false, true, true
        ));

        if (player instanceof ServerPlayer sp) {
            // The client is sent the game time at which the cooldown ends, not the remaining
            // ticks.
            syncCooldown(sp, currentTime + SAVE_COOLDOWN_TICKS);
        }

        player.m_9236_().m_7605_(player, (byte) 35);
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12513_, player.m_5720_(), 1.0F, 1.0F);
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            syncCurrentState(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        if (event.getEntity() instanceof ServerPlayer newPlayer) {
            UUID oldId = event.getOriginal().m_20148_();
            // Removing before putting keeps the entry even when the old and new UUIDs are the
            // same.
            Long oldLastSave = LAST_SAVE.remove(oldId);
            if (oldLastSave != null) {
                LAST_SAVE.put(newPlayer.m_20148_(), oldLastSave);
            }

            syncCurrentState(newPlayer);
        }
    }

    @Override
    public void m_6385_(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
        if (!attributeMap.m_22171_(Attributes.f_22281_)) {
            super.m_6385_(entity, attributeMap, amplifier);
            return;
        }
        int level = amplifier + 1;
        double damageBonus = 0.10 * level;
        AttributeModifier modifier = new AttributeModifier(
                DAMAGE_UUID, "guardian_damage",
                damageBonus,
                AttributeModifier.Operation.MULTIPLY_BASE
        );
        // The DAMAGE_UUID modifier is removed first, so reapplying at a new amplifier replaces the
        // bonus rather than meeting an existing one. Amplifier 1 gives 0.2 MULTIPLY_BASE, which
        // adds 0.8 to a base of 4.
        attributeMap.m_22146_(Attributes.f_22281_).m_22120_(DAMAGE_UUID);
        attributeMap.m_22146_(Attributes.f_22281_).m_22125_(modifier);
        super.m_6385_(entity, attributeMap, amplifier);
    }

    @Override
    public void m_6386_(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
        if (attributeMap.m_22171_(Attributes.f_22281_)) {
            attributeMap.m_22146_(Attributes.f_22281_).m_22120_(DAMAGE_UUID);
        }
        // Dropping the entry resets the cooldown, so a later application of the effect can save at
        // once.
        LAST_SAVE.remove(entity.m_20148_());

        if (entity instanceof ServerPlayer sp) {
            syncCooldown(sp, 0L);
        }
        super.m_6386_(entity, attributeMap, amplifier);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
    }

    private static void syncCurrentState(ServerPlayer player) {
        if (!player.m_21023_(ModEffects.GUARDIAN_ANGEL.get())) {
            syncCooldown(player, 0L);
            return;
        }

        long now = player.m_9236_().m_46467_();
        long lastSave = LAST_SAVE.getOrDefault(player.m_20148_(), 0L);
        long expireAt = lastSave + SAVE_COOLDOWN_TICKS;
        // With a save at 1000 and the current time at 1300, 1600 is sent; at 1700 the cooldown has
        // lapsed and 0 is sent.
        if (lastSave > 0 && expireAt > now) {
            syncCooldown(player, expireAt);
        } else {
            syncCooldown(player, 0L);
        }
    }

    /**
     * Every caller here sends 0 to mean that no cooldown is active.
     */
    private static void syncCooldown(ServerPlayer player, long cooldownExpireGameTime) {
        ModNetwork.sendToPlayer(
                new GuardianAngelCooldownS2CPacket(cooldownExpireGameTime),
                player
        );
    }
}
