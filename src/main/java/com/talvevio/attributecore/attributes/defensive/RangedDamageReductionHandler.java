/*
 * Reduces damage a living entity receives from projectiles by its RANGED_DAMAGE_REDUCTION
 * attribute, hooking Forge's LivingHurtEvent. A hit qualifies when the source's direct entity is a
 * Projectile and isMagicDamage matches none of its four damage types. The amount is then
 * multiplied by one minus the attribute's value. The attacker is never checked, so a projectile
 * with no shooter still qualifies.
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
public final class RangedDamageReductionHandler {

    private RangedDamageReductionHandler() {
    }

    @SubscribeEvent
    public static void onProjectileDamageReceived(final LivingHurtEvent event) {
        // Respect cancellations by other event handlers
        if (event.isCanceled()) {
            return;
        }

        final float incomingDamage = event.getAmount();
        if (incomingDamage <= 0.0F) {
            return;
        }

        final DamageSource source = event.getSource();
        final Entity directEntity = source.m_7640_();
        // instanceof is false for null, so sources with no direct entity end here.
        if (!(directEntity instanceof Projectile)) {
            return;
        }

        // Exclude magic damage
        if (isMagicDamage(source)) {
            return;
        }

        final AttributeInstance instance = event.getEntity()
                .m_21051_(AttributeInit.RANGED_DAMAGE_REDUCTION.get());
        // Entities without this attribute take the full amount.
        if (instance == null) {
            return;
        }

        final double reduction = instance.m_22135_();
        // Only positive values reduce the damage; zero or less leaves it unchanged.
        if (reduction <= 0.0D) {
            return;
        }

        // Example: a value of 0.4 gives a multiplier of 0.6, so 10 damage becomes 6.
        final float damageMultiplier = 1.0F - (float) reduction;
        event.setAmount(incomingDamage * damageMultiplier);
    }

    /**
     * True for any of the four listed vanilla damage types, which then bypass the ranged reduction
     * even when a projectile carried them.
     */
    private static boolean isMagicDamage(final DamageSource source) {
        // Use vanilla magic damage types. A wither skull (f_268641_) is a projectile, not magic,
        // so its hit takes the ranged reduction like any other projectile's.
        return source.m_276093_(DamageTypes.f_268515_) ||  // magic
               source.m_276093_(DamageTypes.f_268530_) ||  // indirect_magic
               source.m_276093_(DamageTypes.f_268482_) ||  // dragon_breath
               source.m_276093_(DamageTypes.f_268493_);    // wither
    }
}
