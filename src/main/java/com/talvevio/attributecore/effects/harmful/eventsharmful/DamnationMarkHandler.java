/*
 * Tracks which ServerPlayers hurt entities carrying DAMNATION_MARK and, on a 300-tick cycle,
 * teleports one randomly chosen attacker from that cycle onto the entity. onBossHurt fills
 * BOSS_ATTACKERS and starts the entity's timer in BOSS_NEXT_PULL on its first recorded hit. At the
 * END phase of each server tick, onServerTick checks which timers are due and looks each entity
 * up. It drops entries whose entity is missing, fails m_6084_ or has lost the effect; otherwise it
 * pulls a player, clears the attacker set and schedules the next check. Both static maps are
 * shared by the two handlers and keyed by entity UUID.
 */
package com.talvevio.attributecore.effects.harmful.eventsharmful;

import com.talvevio.attributecore.init.ModEffects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "attributecore", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class DamnationMarkHandler {

    private static final int PULL_INTERVAL_TICKS = 300; // 15 seconds

    /**
     * Attackers gathered per marked entity since its last pull attempt. The set is cleared after
     * each attempt, so only hits in the current window count.
     */
    private static final Map<UUID, Set<UUID>> BOSS_ATTACKERS = new HashMap<>();
    /**
     * Game time at which each marked entity's next pull is due. An entry exists from the first
     * recorded player hit until the entity is missing, fails m_6084_ or loses the effect.
     */
    private static final Map<UUID, Long> BOSS_NEXT_PULL = new HashMap<>();

    @SubscribeEvent
    public static void onBossHurt(LivingHurtEvent event) {
        LivingEntity boss = event.getEntity();
        if (boss.m_9236_().f_46443_) return;

        MobEffectInstance effect = boss.m_21124_(ModEffects.DAMNATION_MARK.get());
        if (effect == null) return;

        var source = event.getSource();
        // Only hits whose source's m_7639_ is a ServerPlayer are recorded, so other damage never
        // starts a timer.
        if (!(source.m_7639_() instanceof ServerPlayer attacker)) return;

        UUID bossId = boss.m_20148_();
        long gameTime = boss.m_9236_().m_46467_();

        Set<UUID> attackers = BOSS_ATTACKERS.computeIfAbsent(bossId, k -> new HashSet<>());
        attackers.add(attacker.m_20148_());

        // The timer is set only on the first hit, so later hits do not push the pull back.
        // Example: a first hit at game time 1000 schedules the check for 1300.
        if (!BOSS_NEXT_PULL.containsKey(bossId)) {
            BOSS_NEXT_PULL.put(bossId, gameTime + PULL_INTERVAL_TICKS);
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        Iterator<Map.Entry<UUID, Long>> it = BOSS_NEXT_PULL.entrySet().iterator();
        while (it.hasNext()) {
            var entry = it.next();
            UUID bossId = entry.getKey();
            long triggerTick = entry.getValue();

            // Every entry is timed against the first level returned by m_129785_, so all timers
            // share that level's game time. If no level exists, every entry is skipped.
            ServerLevel level = getServerLevel(event);

            if (level == null) continue;

            long gameTime = level.m_46467_();
            if (gameTime < triggerTick) continue;

            // The search covers every level, so a marked entity in a level other than the one used
            // for timing can still be found.
            LivingEntity boss = findBossByUUID(event.getServer().m_129785_(), bossId);
            if (boss == null || !boss.m_6084_() ||
                    boss.m_21124_(ModEffects.DAMNATION_MARK.get()) == null) {
                it.remove();
                BOSS_ATTACKERS.remove(bossId);
                continue;
            }

            Set<UUID> attackers = BOSS_ATTACKERS.get(bossId);
            if (attackers == null || attackers.isEmpty()) {
                // Nobody hit it recently, so no pull. Reset timer and try again later.
                BOSS_NEXT_PULL.put(bossId, gameTime + PULL_INTERVAL_TICKS);
                continue;
            }

            UUID chosenPlayerId = getRandomFromSet(attackers);
            // The chosen player is looked up through the server's player list. A player who is not
            // found gets no teleport, but the attacker set is still cleared below.
            ServerPlayer victim = level.m_7654_().m_6846_().m_11259_(chosenPlayerId);

            if (victim != null && victim.m_6084_()) {
                // Teleport player to boss
                teleportPlayerToBoss(victim, boss);
            }

            // Clearing after each attempt means a player must hit the entity again within the next
            // 300 ticks to be chosen for the following pull.
            BOSS_ATTACKERS.remove(bossId);
            BOSS_NEXT_PULL.put(bossId, gameTime + PULL_INTERVAL_TICKS);
        }
    }

    /**
     * Returns the first level in m_129785_ iteration order, or null when there is none.
     */
    private static ServerLevel getServerLevel(TickEvent.ServerTickEvent event) {
        if (event.getServer().m_129785_().iterator().hasNext()) {
            return event.getServer().m_129785_().iterator().next();
        }
        return null;
    }

    /**
     * This is a linear scan over all entities in every level. It runs only for entries that are
     * already due.
     */
    private static LivingEntity findBossByUUID(Iterable<ServerLevel> levels, UUID bossId) {
        for (ServerLevel level : levels) {
            for (Entity e : level.m_8583_()) {
                if (e.m_20148_().equals(bossId) && e instanceof LivingEntity le) {
                    return le;
                }
            }
        }
        return null;
    }

    private static UUID getRandomFromSet(Set<UUID> set) {
        List<UUID> list = new ArrayList<>(set);
        // The caller only passes non-empty sets, so nextInt always gets a positive bound. A new
        // Random is created on each call.
        return list.get(new Random().nextInt(list.size()));
    }

    private static void teleportPlayerToBoss(ServerPlayer player, LivingEntity boss) {
        Vec3 pos = boss.m_20182_();
        double x = pos.f_82479_;
        double y = pos.f_82480_;
        double z = pos.f_82481_;

        // The player is moved into the entity's level at its exact position, with facing taken
        // from the entity's m_146908_() and the player's own m_146909_().
        player.m_8999_((ServerLevel) boss.m_9236_(), x, y, z,
                boss.m_146908_(), player.m_146909_());
    }
}
