/*
 * Makes an entity carrying VOIDSTEP teleport onto a player who recently hurt it. onLivingHurt
 * records each ServerPlayer attacker in the same level, along with the game time of the hit.
 * onLivingTick runs on game times divisible by 40: it forgets hits older than 100 ticks, picks a
 * target and teleports there, storing the time in LAST_TRIGGER on success. Attackers standing at
 * least 2 blocks higher are preferred, latest hit first; otherwise the latest attacker wins. Both
 * concurrent maps are keyed by the marked entity's UUID.
 */
package com.talvevio.attributecore.effects.harmful.eventsharmful;

import com.talvevio.attributecore.init.ModEffects;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "attributecore")
public class VoidstepEvents {

    private static final long COOLDOWN_TICKS = 40L;
    private static final long ATTACK_MEMORY_TICKS = 100L;
    private static final double HEIGHT_PRIORITY_DIFF = 2.0D;

    private static final Map<UUID, Long> LAST_TRIGGER = new ConcurrentHashMap<>();
    /**
     * Maps each marked entity's UUID to a map from attacker UUID to the game time of that
     * attacker's latest hit. A later hit overwrites the earlier time.
     */
    private static final Map<UUID, Map<UUID, Long>> RECENT_ATTACKERS = new ConcurrentHashMap<>();

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;

        LivingEntity attacked = event.getEntity();
        if (!attacked.m_21023_(ModEffects.VOIDSTEP.get())) return;
        if (!attacked.m_6084_()) return;

        var src = event.getSource();
        if (!(src.m_7639_() instanceof ServerPlayer player)) return;
        if (!player.m_6084_()) return;
        if (player.m_9236_() != attacked.m_9236_()) return;

        long now = attacked.m_9236_().m_46467_();
        RECENT_ATTACKERS
                .computeIfAbsent(attacked.m_20148_(), id -> new ConcurrentHashMap<>())
                .put(player.m_20148_(), now);
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity attacked = event.getEntity();
        if (attacked.m_9236_().m_5776_()) return;
        if (!attacked.m_21023_(ModEffects.VOIDSTEP.get())) return;
        if (!attacked.m_6084_()) return;

        long now = attacked.m_9236_().m_46467_();
        // Teleports are attempted only on game times divisible by 40, so all marked entities try
        // on the same ticks.
        if (now % COOLDOWN_TICKS != 0L) return;

        UUID attackedId = attacked.m_20148_();
        Long last = LAST_TRIGGER.get(attackedId);
        // Because triggers only happen on multiples of 40, now - last here is either 0 or at least
        // 40.
        if (last != null && (now - last) < COOLDOWN_TICKS) return;

        Map<UUID, Long> attackers = RECENT_ATTACKERS.get(attackedId);
        if (attackers == null || attackers.isEmpty()) return;

        // Example: at game time 400, a hit recorded at 290 (age 110) is dropped, but a hit at 300
        // (age 100) is kept, since only ages strictly above 100 are removed.
        attackers.entrySet().removeIf(e -> (now - e.getValue()) > ATTACK_MEMORY_TICKS);
        if (attackers.isEmpty()) {
            RECENT_ATTACKERS.remove(attackedId);
            return;
        }

        ServerPlayer best = null;
        long bestWhen = Long.MIN_VALUE;

        ServerPlayer fallback = null;
        long fallbackWhen = Long.MIN_VALUE;

        for (var entry : attackers.entrySet()) {
            // Attackers are looked up in the marked entity's own level. Those not found, failing
            // m_6084_, in another level or farther than 128 blocks are skipped here, but they stay
            // in the map until their hits age out.
            Player player = attacked.m_9236_().m_46003_(entry.getKey());
            if (!(player instanceof ServerPlayer attacker)) continue;
            if (!attacker.m_6084_() || attacker.m_9236_() != attacked.m_9236_()) continue;
            if (attacker.m_20280_(attacked) > 16384.0D) continue; // 128^2

            long when = entry.getValue();
            // fallback holds the latest hit among all usable attackers, and best holds the latest
            // among those at least 2 blocks above. With the strict comparisons, ties keep the
            // first attacker seen.
            if (when > fallbackWhen) { fallbackWhen = when; fallback = attacker; }

            double dy = attacker.m_20186_() - attacked.m_20186_();
            if (dy >= HEIGHT_PRIORITY_DIFF && when > bestWhen) { bestWhen = when; best = attacker; }
        }

        // Example: A hit at 380 on level ground and B hit at 350 while 3 blocks higher. B is
        // chosen because height takes priority over recency.
        ServerPlayer target = (best != null) ? best : fallback;
        if (target == null) return;

        boolean ok = attacked.m_20984_(
                target.m_20185_(),
                target.m_20186_(),
                target.m_20189_(),
                true
        );
        // If m_20984_ returns false at the player's exact position, it is tried once more 0.1
        // blocks higher.
        if (!ok) {
            ok = attacked.m_20984_(
                    target.m_20185_(),
                    target.m_20186_() + 0.1D,
                    target.m_20189_(),
                    true
            );
        }

        // LAST_TRIGGER changes only on success. The attacker map is not cleared, so the same
        // attackers stay eligible until their hits are more than 100 ticks old.
        if (ok) {
            attacked.f_19864_ = true;
            LAST_TRIGGER.put(attackedId, now);
        }
    }
}
