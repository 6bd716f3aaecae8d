/*
 * Every third damaging hit landed by an attacker with COMBO_STRIKE is raised by 14% per effect
 * level. onLivingHurt counts hits per attacker UUID in a static map shared by players and mobs
 * alike. It resets the count to zero on the bonus hit and sends the current count to the attacker
 * when the attacker is a ServerPlayer. m_6386_ and clearCounter drop the entry and send zero.
 */
package com.talvevio.attributecore.effects.beneficial;

import com.talvevio.attributecore.init.ModEffects;
import com.talvevio.attributecore.network.ModNetwork;
import com.talvevio.attributecore.network.packets.ComboStrikeStateS2CPacket;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class ComboStrikeEffect extends MobEffect {

    /**
     * Tracks how many hits each attacker has landed towards the next bonus strike.
     * Removed when the effect is removed, reset to zero when a bonus is triggered.
     */
    private static final Map<UUID, Integer> HIT_COUNTER = new ConcurrentHashMap<>();
    private static final double BONUS_PER_LEVEL = 0.14;

    public ComboStrikeEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xFF4500);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }

    @Override
    public void m_6386_(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
        super.m_6386_(entity, attributeMap, amplifier);
        clearCounter(entity);
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getSource().m_7639_() instanceof LivingEntity attacker)) {
            return;
        }
        if (attacker.m_9236_().f_46443_) {
            return;
        }

        // An attacker without the effect has its count dropped, so hits made under an earlier
        // application never count toward a later one.
        MobEffectInstance effectInstance = attacker.m_21124_(ModEffects.COMBO_STRIKE.get());
        if (effectInstance == null) {
            clearCounter(attacker);
            return;
        }

        float originalDamage = event.getAmount();
        // Hits of zero or less damage neither add to the count nor use up the combo.
        if (originalDamage <= 0) {
            return;
        }

        UUID attackerId = attacker.m_20148_();
        int currentHits = HIT_COUNTER.getOrDefault(attackerId, 0) + 1;

        // Counts 1 and 2 are stored, and the third hit triggers the bonus. With amplifier 1, level
        // 2 gives a bonus of 0.28, so 10 damage becomes 12.8.
        if (currentHits >= 3) {
            HIT_COUNTER.put(attackerId, 0);

            int level = effectInstance.m_19564_() + 1;
            double bonus = BONUS_PER_LEVEL * level;
            float newDamage = (float) (originalDamage * (1 + bonus));
            event.setAmount(newDamage);

            syncCounter(attacker, 0);
        } else {
            HIT_COUNTER.put(attackerId, currentHits);
            syncCounter(attacker, currentHits);
        }
    }

    public static int getBonusPercent(int amplifier) {
        // The product is truncated to an int: amplifier 0 yields 14 and amplifier 1 yields 28.
        return (int) (BONUS_PER_LEVEL * (amplifier + 1) * 100);
    }

    public static void clearCounter(LivingEntity entity) {
        HIT_COUNTER.remove(entity.m_20148_());
        syncCounter(entity, 0);
    }

    /**
     * Non-player entities keep a server-side count but are never sent a packet.
     */
    private static void syncCounter(LivingEntity entity, int currentHits) {
        if (entity instanceof ServerPlayer player) {
            ModNetwork.sendToPlayer(new ComboStrikeStateS2CPacket(currentHits), player);
        }
    }
}
