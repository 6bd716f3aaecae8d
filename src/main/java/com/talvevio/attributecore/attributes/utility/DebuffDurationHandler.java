/*
 * Lengthens HARMFUL effects put on an entity, using the DEBUFF_DURATION attribute of the living
 * entity that last hurt it. onLivingHurt records that attacker for each target in LAST_ATTACKER,
 * and onEffectAdded reads it when an effect arrives. The bonus therefore depends on which hurt
 * event came last, not on what applied the effect. As in BuffDurationHandler, a longer copy of the
 * effect is merged into the incoming instance with m_19558_.
 */
package com.talvevio.attributecore.attributes.utility;

import com.talvevio.attributecore.init.AttributeInit;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "attributecore")
public class DebuffDurationHandler {
    /**
     * Weak keys let a target be collected once nothing else holds it. The value is a weak
     * reference too, so two entities that hurt each other do not keep each other's entry alive.
     */
    private static final Map<LivingEntity, WeakReference<LivingEntity>> LAST_ATTACKER = new WeakHashMap<>();

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;

        // Each hurt whose m_7639_ entity is living overwrites the target's previous entry. A hurt
        // without such an entity leaves the old entry in place.
        Entity sourceEntity = event.getSource().m_7639_();
        if (sourceEntity instanceof LivingEntity source) {
            LAST_ATTACKER.put(event.getEntity(), new WeakReference<>(source));
        }
    }

    @SubscribeEvent
    public static void onEffectAdded(MobEffectEvent.Added event) {
        LivingEntity target = event.getEntity();
        MobEffectInstance effect = event.getEffectInstance();

        if (target.m_9236_().m_5776_()) return;
        if (effect == null) return;
        if (effect.m_19544_().m_19483_() != MobEffectCategory.HARMFUL) return;

        // If there is no entry, or the referenced attacker has already been collected, source is
        // null and the effect is left unchanged.
        WeakReference<LivingEntity> lastAttacker = LAST_ATTACKER.get(target);
        LivingEntity source = lastAttacker == null ? null : lastAttacker.get();
        if (source == null) return;

        // The attribute is read from the recorded attacker, not from the target receiving the
        // effect.
        AttributeInstance debuffDurationAttribute = source.m_21051_(AttributeInit.DEBUFF_DURATION.get());
        if (debuffDurationAttribute == null) return;

        double bonus = debuffDurationAttribute.m_22135_();
        if (bonus <= 0.0) return;

        int originalDuration = effect.m_19557_();
        if (originalDuration < 0) return;

        // For example, 200 ticks with bonus 0.5 rounds to 300. The long result is clamped to
        // Integer.MAX_VALUE before the cast.
        long boostedDuration = Math.round(originalDuration * (1.0 + bonus));
        int finalDuration = (int) Math.min(Integer.MAX_VALUE, Math.max(originalDuration, boostedDuration));

        // Skips when rounding leaves the duration unchanged, for example 1 tick with bonus 0.4
        // stays at 1.
        if (finalDuration <= originalDuration) return;

        MobEffectInstance boostedEffect = new MobEffectInstance(
                effect.m_19544_(),
                finalDuration,
                effect.m_19564_(),
                effect.m_19571_(),
                effect.m_19572_(),
                effect.m_19575_()
        );
        effect.m_19558_(boostedEffect);
    }
}
