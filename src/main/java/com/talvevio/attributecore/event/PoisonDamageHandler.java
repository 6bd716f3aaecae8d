/*
 * Adds a flat bonus from the attacking player's poison damage attribute to poison damage. When
 * Poison is applied, the applying player's UUID is stored in the victim's persistent data, or
 * cleared if no player applied it. The damage handler reads that UUID back to credit effect ticks
 * that arrive without an attacker.
 */
package com.talvevio.attributecore.event;

import com.talvevio.attributecore.init.AttributeInit;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class PoisonDamageHandler {

    /** The player who put the Poison effect on this entity last, if a player did. */
    private static final String POISONER_TAG = "attributecore.poisoner";

    @SubscribeEvent
    public static void onPoisonAdded(MobEffectEvent.Added event) {
        if (event.getEffectInstance().m_19544_() != MobEffects.f_19614_) return;
        CompoundTag data = event.getEntity().getPersistentData();
        if (event.getEffectSource() instanceof ServerPlayer poisoner) {
            data.m_128362_(POISONER_TAG, poisoner.m_20148_());
        } else {
            // Clearing stops an earlier poisoner from being credited for poison that came from a
            // block, a mob or another non-player source.
            data.m_128473_(POISONER_TAG);
        }
    }

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        DamageSource source = event.getSource();

        // Poison is matched by name, or as the Poison effect's own tick: magic damage with no
        // attacker on a poisoned entity, which counts as the poisoner's. Any other damage passes
        // through unchanged.
        Entity attackerEntity = source.m_7639_();
        if (!"poison".equals(source.m_19385_())) {
            LivingEntity target = event.getEntity();
            if (attackerEntity != null || !source.m_276093_(DamageTypes.f_268515_) || !target.m_21023_(MobEffects.f_19614_)) return;
            CompoundTag data = target.getPersistentData();
            // The UUID lookup needs a server level, so without one, or without a stored poisoner,
            // the damage is left unchanged.
            if (!data.m_128403_(POISONER_TAG) || !(target.m_9236_() instanceof ServerLevel level)) return;
            // The lookup yields null if that player is not in this level, which then fails the
            // player check below and leaves the damage as is.
            attackerEntity = level.m_8791_(data.m_128342_(POISONER_TAG));
        }

        if (attackerEntity instanceof ServerPlayer attacker) {
            double poisonBonus = attacker.m_21051_(AttributeInit.POISON_DAMAGE.get()) != null
                    ? attacker.m_21051_(AttributeInit.POISON_DAMAGE.get()).m_22135_()
                    : 0.0;
            // The bonus adds rather than multiplies: a 1.0 poison tick with a bonus of 2.0 deals
            // 3.0.
            event.setAmount((float) (event.getAmount() + poisonBonus));
        }
    }
}
