/*
 * On the server, at the end of each player tick, a player with positive aggro force looks for
 * living mobs that pass the classification check inside a box grown from the player's bounding box
 * by that force, and calls two methods on each mob with the player. AGGRO_STATE, keyed weakly by
 * mob, records the claiming player, its aggro value and the game time of the claim. A mob already
 * claimed by a live owner stays with that owner when the owner's current force is higher, or when
 * it is equal and the owner is someone else; otherwise the ticking player takes it. getAggroForce
 * supplies the force for both the ticking player and the stored owner.
 */
package com.talvevio.attributecore.attributes;

import com.talvevio.attributecore.init.AttributeInit;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "attributecore")
public class AggroForceHandler {

    /**
     * The same 5-tick period is used twice: it staggers scans by the player's tick counter, and it
     * sets the re-claim cooldown measured in game time.
     */
    private static final long FORCE_INTERVAL = 5L;
    /**
     * The map is static, so all players share it, and its weak keys let an entry go away once its
     * mob is no longer strongly referenced elsewhere.
     */
    private static final Map<Mob, AggroState> AGGRO_STATE = new WeakHashMap<>();

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END)
            return;

        if (!(event.player instanceof ServerPlayer player))
            return;

        double myAggro = getAggroForce(player);

        if (myAggro <= 0)
            return;

        // Example: with tick 12 and entity id 3, (12 + 3) % 5 == 0, so this player scans now and
        // again every 5 ticks after.
        int tick = player.f_19797_;

        // Stagger the search across players so not all of them scan on the same tick
        if ((tick + player.m_19879_()) % FORCE_INTERVAL != 0)
            return;

        ServerLevel level = player.m_284548_();
        long gameTime = level.m_46467_();

        // The grow amount is the force value itself, so a larger force widens the search.
        AABB searchBox = player.m_20191_().m_82400_(myAggro);
        List<Mob> nearbyMobs = level.m_6443_(Mob.class,
                searchBox,
                mob -> mob.m_6084_() && !mob.getClassification(false).m_21609_());

        if (nearbyMobs.isEmpty())
            return;

        for (Mob mob : nearbyMobs) {

            AggroState state = AGGRO_STATE.get(mob);

            if (state != null) {
                // A removed or dead owner is treated as no claim at all, which lets the ticking
                // player take the mob.
                if (state.owner().m_213877_() || state.owner().m_21224_()) {
                    state = null;
                } else {
                    double currentOwnerAggro = getAggroForce(state.owner());

                    // A tie goes to the existing owner, so two players with equal force do not
                    // pull the mob back and forth.
                    if (currentOwnerAggro > myAggro ||
                            (currentOwnerAggro == myAggro && state.owner() != player)) {
                        continue;
                    }
                }
            }

            // The map is read again, so this still finds the stored entry when the owner check
            // above discarded it. The cooldown only applies when the ticking player is already the
            // owner.
            AggroState previous = AGGRO_STATE.get(mob);

            // Example: a mob claimed at game time 100 is skipped at 103 and claimed again at 105.
            if (previous != null
                    && previous.owner() == player
                    && gameTime - previous.lastTick() < FORCE_INTERVAL) {
                continue;
            }

            mob.m_6710_(player);
            mob.m_6703_(player);

            // Replacing the entry refreshes lastTick, which the cooldown check above reads on
            // later scans.
            AGGRO_STATE.put(mob, new AggroState(player, myAggro, gameTime));
        }
    }

    private static double getAggroForce(Player player) {
        Attribute attr = AttributeInit.AGGRO_FORCE.get();
        if (attr == null)
            return 0.0;

        AttributeInstance inst = player.m_21051_(attr);
        return inst != null ? inst.m_22135_() : 0.0;
    }

    private record AggroState(ServerPlayer owner,
            double aggroValue,
            long lastTick) {
    }
}
