/*
 * Lengthens BENEFICIAL effects as they are added to an entity, using that entity's own
 * BUFF_DURATION attribute. It builds a copy of the effect with the longer duration and merges the
 * copy into the incoming instance through m_19558_; the copy carries over the effect's other
 * fields.
 */
package com.talvevio.attributecore.attributes.utility;

import com.talvevio.attributecore.init.AttributeInit;

import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "attributecore")
public class BuffDurationHandler {

    @SubscribeEvent
    public static void onEffectAdded(MobEffectEvent.Added event) {
        LivingEntity entity = event.getEntity();
        MobEffectInstance effect = event.getEffectInstance();

        if (entity.m_9236_().m_5776_()) return;
        if (effect == null) return;
        if (effect.m_19544_().m_19483_() != MobEffectCategory.BENEFICIAL) return;

        AttributeInstance buffDurationAttribute = entity.m_21051_(AttributeInit.BUFF_DURATION.get());
        if (buffDurationAttribute == null) return;

        double bonus = buffDurationAttribute.m_22135_();
        if (bonus <= 0.0) return;

        int originalDuration = effect.m_19557_();
        // Negative durations are skipped and never scaled.
        if (originalDuration < 0) return;

        // The duration grows by the fraction given by bonus, so 200 ticks with bonus 0.5 rounds to
        // 300. The long result is clamped to Integer.MAX_VALUE before the cast, so a large bonus
        // cannot wrap to a negative int.
        long boostedDuration = Math.round(originalDuration * (1.0 + bonus));
        int finalDuration = (int) Math.min(Integer.MAX_VALUE, Math.max(originalDuration, boostedDuration));

        // Skips when rounding leaves the duration unchanged, for example 1 tick with bonus 0.4
        // gives 1.4, which rounds to 1.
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
