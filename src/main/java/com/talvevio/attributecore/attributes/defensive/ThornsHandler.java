/*
 * Reflects part of the damage a living entity takes back onto the living entity that caused it, as
 * a THORNS-type damage source attributed to the victim. The reflected amount is the victim's
 * thorns attribute value times a fixed ratio. While that reflected hit is applied, a static set
 * holds the UUIDs of both entities, so any damage event raised inside the nested hurt call returns
 * early instead of reflecting again. A finally block removes both marks even if the hurt call
 * throws.
 */
package com.talvevio.attributecore.attributes.defensive;

import com.talvevio.attributecore.init.AttributeInit;
import com.talvevio.attributecore.init.ModDamageTypes;
import com.talvevio.attributecore.util.ModDamageSources;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "attributecore")
public final class ThornsHandler {

    /**
     * Scales the raw attribute value into damage: a thorns value of 40 reflects 40 × 0.05 = 2.0
     * damage.
     */
    private static final double THORNS_DAMAGE_RATIO = 0.05;

    // Anti-chain reflection (per entità)
    private static final Set<UUID> REFLECTING_ENTITIES = new HashSet<>();

    private ThornsHandler() {}

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {

        if (event.isCanceled()) return;

        LivingEntity victim = event.getEntity();
        if (victim.m_9236_().f_46443_) return;

        DamageSource source = event.getSource();

        // Previene loop se la vittima riceve già un thorns damage
        if (source.m_276093_(ModDamageTypes.THORNS)) return;

        // Attacks with no living causing entity, and self-inflicted hits, never reflect.
        if (!(source.m_7639_() instanceof LivingEntity attacker)) return;
        if (attacker == victim) return;

        UUID victimId = victim.m_20148_();
        UUID attackerId = attacker.m_20148_();

        // Anti-chain rigoroso:
        // se la vittima è già "attore thorns" o l'attaccante è già "attore thorns", blocco tutto
        if (REFLECTING_ENTITIES.contains(victimId) || REFLECTING_ENTITIES.contains(attackerId)) return;

        double thorns = getThorns(victim) * THORNS_DAMAGE_RATIO;
        if (thorns <= 0.0D) return;

        DamageSource reflectSource = ModDamageSources.source(victim.m_9236_(), ModDamageTypes.THORNS, victim);

        // Both marks must be in place before the hurt call, because that call raises a new damage
        // event for the attacker that reaches this same handler.
        REFLECTING_ENTITIES.add(victimId);
        REFLECTING_ENTITIES.add(attackerId);
        try {
            attacker.m_6469_(reflectSource, (float) thorns);
        } finally {
            REFLECTING_ENTITIES.remove(victimId);
            REFLECTING_ENTITIES.remove(attackerId);
        }
    }

    private static double getThorns(LivingEntity entity) {
        AttributeInstance inst = entity.m_21051_(AttributeInit.THORNS.get());
        // A missing attribute instance or a negative value yields 0, which makes the caller return
        // without reflecting.
        return inst != null ? Math.max(0.0D, inst.m_22135_()) : 0.0D;
    }
}
