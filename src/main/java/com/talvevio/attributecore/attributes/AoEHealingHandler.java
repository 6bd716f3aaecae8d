/*
 * At the end of every 20th player tick, on a level whose flag check passes, a player with a
 * positive AoE healing value heals other nearby living entities. The range is a box grown from the
 * player's bounding box by HEAL_RADIUS. An entity is healed only if isAlly accepts it and its
 * first health reading is below its second. Each healed entity gets twice the attribute value.
 */
package com.talvevio.attributecore.attributes;

import com.talvevio.attributecore.init.AttributeInit;

import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "attributecore")
public class AoEHealingHandler {

    private static final int HEAL_INTERVAL = 20;
    private static final double HEAL_RADIUS = 3.0;

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        Player player = event.player;

        if (player.m_9236_().f_46443_) return;

        // This uses the player's own tick counter, so it fires at counter values 0, 20, 40 and so
        // on.
        if (player.f_19797_ % HEAL_INTERVAL != 0) return;

        AttributeInstance aoeAttrib = player.m_21051_(AttributeInit.AOE_HEALING.get());
        if (aoeAttrib == null) return;

        double aoeValue = aoeAttrib.m_22135_();
        if (aoeValue <= 0) return;

        // Example: an attribute value of 1.5 heals 3.0 per pulse. The second check catches tiny
        // positive values that underflow to zero as a float.
        float healAmount = (float)(aoeValue * 2.0);

        if (healAmount <= 0) return;

        AABB range = player.m_20191_().m_82400_(HEAL_RADIUS);

        List<LivingEntity> nearbyAllies = player.m_9236_().m_6443_(
                LivingEntity.class,
                range,
                e -> e != player &&
                        e.m_6084_() &&
                        isAlly(e) &&
                        e.m_21223_() < e.m_21233_()
        );

        if (nearbyAllies.isEmpty()) return;

        for (LivingEntity ally : nearbyAllies) {
            ally.m_5634_(healAmount);
        }
    }

    private static boolean isAlly(LivingEntity e) {

        // Any player counts, with no check of team or relation to the healer.
        if (e instanceof Player) return true;

        if (e instanceof TamableAnimal tamable) {
            // A tamable animal counts only when the first check is true and the second call
            // returns non-null.
            return tamable.m_21824_() && tamable.m_269323_() != null;
        }

        return false;
    }
}
