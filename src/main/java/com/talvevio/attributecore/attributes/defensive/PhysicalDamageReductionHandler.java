/*
 * Reduces melee damage a living entity receives by its PHYSICAL_DAMAGE_REDUCTION attribute,
 * hooking Forge's LivingHurtEvent. The handler stops early for cancelled events, non-positive
 * amounts and sources that isPhysicalMeleeDamage rejects. Otherwise it multiplies the amount by
 * one minus the attribute's value. isPhysicalMeleeDamage accepts a source only when it has both an
 * attacker and a direct entity, neither is a Projectile, isMagicDamage matches none of its five
 * damage types, and the attacker is itself the direct entity.
 */
package com.talvevio.attributecore.attributes.defensive;

import com.talvevio.attributecore.init.AttributeInit;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "attributecore")
public final class PhysicalDamageReductionHandler {

    private PhysicalDamageReductionHandler() {
        /* no instances */
    }

    @SubscribeEvent
    public static void onPhysicalDamageReceived(final LivingHurtEvent event) {
        // Respect cancellations by other event handlers
        if (event.isCanceled()) {
            return;
        }
        
        final float incomingDamage = event.getAmount();
        // Zero or negative amounts pass through untouched.
        if (incomingDamage <= 0.0F) {
            return;
        }

        final DamageSource source = event.getSource();
        final Entity attacker = source.m_7639_();
        final Entity directEntity = source.m_7640_();
        // Sources with no attacker, projectile hits and the listed magic types all keep their full
        // damage here.
        if (!isPhysicalMeleeDamage(source, attacker, directEntity)) {
            return;
        }

        final AttributeInstance instance = event.getEntity()
                .m_21051_(AttributeInit.PHYSICAL_DAMAGE_REDUCTION.get());
        // An entity that lacks this attribute gets null here and takes the full amount.
        if (instance == null) {
            return;
        }

        final double reduction = instance.m_22135_();
        // A non-positive value leaves the amount as it is instead of raising it.
        if (reduction <= 0.0D) {
            return;
        }

        // Example: a value of 0.25 gives a multiplier of 0.75, so 8 damage becomes 6.
        final float damageMultiplier = 1.0F - (float) reduction;
        event.setAmount(incomingDamage * damageMultiplier);
    }

    private static boolean isPhysicalMeleeDamage(final DamageSource source, final Entity attacker, final Entity directEntity) {
        // Without both entities the hit cannot be shown to be entity-to-entity, so it does not
        // count as melee.
        if (attacker == null || directEntity == null) {
            return false;
        }

        // Exclude ranged damage (arrows, tridents, etc.)
        if (directEntity instanceof Projectile || attacker instanceof Projectile) {
            return false;
        }

        // Exclude magic damage
        if (isMagicDamage(source)) {
            return false;
        }

        // Include only melee damage (entity-to-entity, not through projectiles)
        return directEntity == attacker;
    }

    /**
     * True when the source is any one of the five listed vanilla damage types. Such a hit gets no
     * reduction even when the attacker struck directly.
     */
    private static boolean isMagicDamage(final DamageSource source) {
        // Use vanilla magic damage types
        return source.m_276093_(DamageTypes.f_268515_) ||  // magic
               source.m_276093_(DamageTypes.f_268530_) ||  // indirect_magic
               source.m_276093_(DamageTypes.f_268482_) ||  // dragon_breath
               source.m_276093_(DamageTypes.f_268493_) ||  // sonic_boom
               source.m_276093_(DamageTypes.f_268641_);    // trident (magic variant)
    }
}
