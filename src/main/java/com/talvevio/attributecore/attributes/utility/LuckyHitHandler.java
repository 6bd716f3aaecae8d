/*
 * Posts a LuckyHitEvent when a ServerPlayer's hit passes a random roll against that player's
 * LUCKY_HIT attribute. The hit is seen through the living-hurt event. A successful roll starts a
 * 100-tick cooldown for that player, recorded in LAST_LUCKY_HIT. A failed roll does not start the
 * cooldown, and no roll is made while the cooldown runs.
 */
package com.talvevio.attributecore.attributes.utility;

import com.talvevio.attributecore.api.event.LuckyHitEvent;
import com.talvevio.attributecore.init.AttributeInit;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Triggers a LuckyHitEvent with a fixed internal cooldown.
 */
@Mod.EventBusSubscriber(modid = "attributecore")
public class LuckyHitHandler {
    /**
     * The cooldown is measured as a difference of m_46467_() values. For example, a lucky hit at
     * 1000 blocks further ones until 1100.
     */
    private static final long INTERNAL_COOLDOWN_TICKS = 100L;
    /**
     * Entries are only ever added or overwritten, one per player who has triggered a lucky hit.
     */
    private static final Map<UUID, Long> LAST_LUCKY_HIT = new HashMap<>();
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;

        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;
        if (event.getAmount() <= 0.0f) return;
        LivingEntity target = event.getEntity();
        if (target == player) return;
        UUID playerId = player.m_20148_();
        long currentTime = player.m_9236_().m_46467_();
        // A player with no entry defaults to 0, so their first lucky hit can fire only once
        // m_46467_() reaches 100.
        long lastLuckyHit = LAST_LUCKY_HIT.getOrDefault(playerId, 0L);
        if (currentTime - lastLuckyHit < INTERNAL_COOLDOWN_TICKS) return;
        AttributeInstance luckyHitAttr = player.m_21051_(AttributeInit.LUCKY_HIT.get());
        if (luckyHitAttr == null) return;

        double luckyHitValue = luckyHitAttr.m_22135_();
        if (luckyHitValue <= 0.0) return;

        // The attribute value is used directly as the threshold, capped at 1.0.
        double luckyHitChance = luckyHitValue;
        if (luckyHitChance > 1.0) {
            luckyHitChance = 1.0;
        }

        // A roll from m_188500_() at or above the chance ends the handler here, leaving the
        // cooldown untouched.
        if (player.m_217043_().m_188500_() >= luckyHitChance) return;
        // The cooldown is stored before the event is posted. A listener that causes another hurt
        // in the same tick therefore finds the cooldown already active.
        LAST_LUCKY_HIT.put(playerId, currentTime);
        MinecraftForge.EVENT_BUS.post(new LuckyHitEvent(player, target));
    }
}
