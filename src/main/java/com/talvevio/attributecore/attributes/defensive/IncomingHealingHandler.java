/*
 * Scales each positive heal by (1 + incomingHealing), using the entity's incoming healing
 * attribute. Positive values add healing and negative values take it away. For example, a heal of
 * 4 becomes 6 at 0.5 and 3 at -0.25.
 */
package com.talvevio.attributecore.attributes.defensive;

import com.talvevio.attributecore.AttributeCore;
import com.talvevio.attributecore.init.AttributeInit;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = AttributeCore.MODID)
public final class IncomingHealingHandler {

    private IncomingHealingHandler() {
    }

    @SubscribeEvent
    public static void onLivingHeal(LivingHealEvent event) {

        LivingEntity entity = event.getEntity();
        float originalHealing = event.getAmount();

        if (originalHealing <= 0.0f) {
            return;
        }

        double incomingHealing = getIncomingHealing(entity);

        // A value of exactly zero leaves the event's amount untouched.
        if (incomingHealing == 0.0) {
            return;
        }

        float modifiedHealing = (float) (originalHealing * (1.0 + incomingHealing));

        // A value of -1 or below would give zero or negative healing, and this clamp makes it
        // zero.
        event.setAmount(Math.max(0.0f, modifiedHealing));
    }

    private static double getIncomingHealing(LivingEntity entity) {

        AttributeInstance instance = entity.m_21051_(AttributeInit.INCOMING_HEALING.get());

        return instance != null ? instance.m_22135_() : 0.0;
    }
}
