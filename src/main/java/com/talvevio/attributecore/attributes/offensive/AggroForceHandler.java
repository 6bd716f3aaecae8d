/*
 * Lets a player with positive aggro force pull a mob's target onto themselves by attacking it. A
 * mob with no recorded owner is claimed at once. A mob held by another valid player switches only
 * if the attacker's force is strictly higher. A weak map stores each mob's owner and the force
 * recorded at the claim. When a player dies, every entry they own is dropped, and mobs still
 * targeting them lose that target.
 */
package com.talvevio.attributecore.attributes.offensive;

import com.talvevio.attributecore.init.AttributeInit;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "attributecore")
public final class AggroForceHandler {

    /**
     * Weak keys let a mob that is no longer referenced elsewhere be collected along with its
     * entry.
     */
    private static final Map<Mob, AggroState> AGGRO_STATE = new WeakHashMap<>();

    private AggroForceHandler() {}

    private record AggroState(ServerPlayer owner, double aggroForce) {}

    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        if (!(event.getEntity() instanceof Mob mob)) return;
        if (!mob.m_6084_()) return;
        // Mobs whose category reports itself as friendly are never forced.
        if (mob.getClassification(false).m_21609_()) return;

        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;

        double fromPlayer = getAggroForce(player);
        if (fromPlayer <= 0.0D) return;

        tryClaimMob(mob, player, fromPlayer);
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // An explicit iterator is used so entries can be removed during the walk without a
        // concurrent-modification failure.
        Iterator<Map.Entry<Mob, AggroState>> it = AGGRO_STATE.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Mob, AggroState> entry = it.next();
            Mob mob = entry.getKey();
            AggroState state = entry.getValue();

            if (state.owner() == player) {
                // The target is cleared only if the mob is still aimed at the dead player, so a
                // target the mob has since picked is kept.
                if (mob != null && mob.m_5448_() == player) {
                    mob.m_6710_(null);
                }
                it.remove();
            }
        }
    }

    private static void tryClaimMob(Mob mob, ServerPlayer player, double fromPlayer) {

        AggroState existing = AGGRO_STATE.get(mob);

        // Se esiste ma l'owner è invalido, lo rimuovo
        if (existing != null && !isValidOwner(existing.owner())) {
            AGGRO_STATE.remove(mob);
            existing = null;
        }

        // Se non esiste, cerco di leggere lo stato dal current target (se è già un player valido)
        if (existing == null) {
            // A mob that already targets a valid player but has no entry is seeded with that
            // player's current force as the bar to beat.
            existing = createStateFromCurrentTarget(mob);
        }

        // Se esiste ed è di un altro player, posso cambiare solo se sono più forte
        if (existing != null && existing.owner() != player) {
            // Ties keep the current owner: force 5 against a recorded 5 does not switch. The same
            // player always passes and refreshes their recorded force.
            if (fromPlayer <= existing.aggroForce()) return;
        }

        // Applico/aggiorno il controllo sul mob
        mob.m_6710_(player);
        AGGRO_STATE.put(mob, new AggroState(player, fromPlayer));
    }

    private static AggroState createStateFromCurrentTarget(Mob mob) {
        LivingEntity currentTarget = mob.m_5448_();
        if (currentTarget instanceof ServerPlayer currentOwner) {
            if (!isValidOwner(currentOwner)) return null;
            AggroState state = new AggroState(currentOwner, getAggroForce(currentOwner));
            AGGRO_STATE.put(mob, state);
            return state;
        }
        return null;
    }

    private static boolean isValidOwner(ServerPlayer player) {
        // An owner counts only while alive, not removed, and not dead or dying.
        return player.m_6084_() && !player.m_213877_() && !player.m_21224_();
    }

    private static double getAggroForce(Player player) {
        AttributeInstance inst = player.m_21051_(AttributeInit.AGGRO_FORCE.get());
        return inst != null ? inst.m_22135_() : 0.0D;
    }
}
