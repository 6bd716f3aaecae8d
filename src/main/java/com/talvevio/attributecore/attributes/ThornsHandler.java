package com.talvevio.attributecore.attributes;

import com.talvevio.attributecore.init.AttributeInit;
import com.talvevio.attributecore.util.ModDamageSources;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Reflects a percentage of damage back to the attacker, set by the victim's THORNS attribute. The
 * server-side check comes first, so the guard set is only used there.
 */
public class ThornsHandler {

    // Damage type used for reflected thorns damage
    private static final ResourceKey<DamageType> THORNS_DAMAGE_TYPE =
            ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("attributecore", "thorns"));

    // Per-entity guard for reflected thorns (both defender and attacker).
    private static final Set<UUID> REFLECTING_ENTITIES = new HashSet<>();

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        LivingEntity victim = event.getEntity();
        DamageSource source = event.getSource();

        // ignore client side
        if (victim.m_9236_().f_46443_)
            return;

        // Don't reflect hurt from our own reflected damage
        if (source.m_276093_(THORNS_DAMAGE_TYPE))
            return;

        // Only reflect when entity attacks an entity
        if (!(source.m_7639_() instanceof LivingEntity attacker))
            return;

        // Don't reflect if self damage
        if (attacker == victim)
            return;

        // Don't reflect if someone is already reflecting involving either entity
        UUID victimId = victim.m_20148_();
        UUID attackerId = attacker.m_20148_();
        // Every damage event fired during the reflected call is skipped if it involves either
        // entity. This stops two entities with thorns from reflecting back and forth, even when
        // the damage type is not thorns.
        if (REFLECTING_ENTITIES.contains(victimId) || REFLECTING_ENTITIES.contains(attackerId))
            return;

        // Get thorns value
        double thornsValue = getThorns(victim);
        if (thornsValue <= 0)
            return;

        // Use final damage after armor/absorption
        float finalDamage = event.getAmount();
        if (finalDamage <= 0)
            return;

        // Thorns value is a percentage of the final damage
        float reflectedDamage = finalDamage * ((float) thornsValue / 100);
        if (reflectedDamage <= 0)
            return;

        // Construct our custom DamageSource (entity-based thorns type).
        DamageSource thornsSource = ModDamageSources.source(victim.m_9236_(), THORNS_DAMAGE_TYPE, victim);

        // Apply reflected damage with guard active
        REFLECTING_ENTITIES.add(victimId);
        REFLECTING_ENTITIES.add(attackerId);
        // The finally block must remove both ids even if the call throws. A leftover id would
        // block that entity from reflecting, or being reflected on, for good.
        try {
            attacker.m_6469_(thornsSource, reflectedDamage);
        } finally {
            REFLECTING_ENTITIES.remove(victimId);
            REFLECTING_ENTITIES.remove(attackerId);
        }
    }

    /**
     * Returns 0 when the entity has no instance of the attribute, so the handler stops before
     * doing any work.
     */
    private static double getThorns(LivingEntity entity) {
        AttributeInstance inst = entity.m_21051_(AttributeInit.THORNS.get());
        return inst != null ? inst.m_22135_() : 0.0;
    }
}
