package com.talvevio.attributecore.attributes.defensive;

import com.talvevio.attributecore.init.AttributeInit;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Makes a mob drop its target player once the player is beyond the mob's base range shortened by
 * the player's STEALTH, in blocks.
 */
@Mod.EventBusSubscriber(modid = "attributecore")
public class StealthDetectionHandler {

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();

        if (!(entity instanceof Mob mob)) {
            return;
        }

        // Checks on one tick in five to limit per-mob cost.
        if (mob.f_19797_ % 5 != 0) {
            return;
        }

        LivingEntity target = mob.m_5448_();

        if (!(target instanceof ServerPlayer player)) {
            return;
        }

        AttributeInstance stealthAttribute = player.m_21051_(AttributeInit.STEALTH.get());
        if (stealthAttribute == null) {
            return;
        }

        double stealthValue = Math.max(0.0, stealthAttribute.m_22135_());

        AttributeInstance followRangeAttribute = mob.m_21051_(Attributes.f_22277_);
        // Uses 32 when the mob has no instance of this attribute.
        double baseRange = followRangeAttribute != null ? followRangeAttribute.m_22135_() : 32.0D;

        // Stealth shrinks the mob's follow range; targets beyond it are dropped. Example: range 16
        // with stealth 10 drops the player beyond 6 blocks.
        double effectiveRange = Math.max(1.0D, baseRange - stealthValue);

        if (mob.m_20280_(player) > effectiveRange * effectiveRange) {
            mob.m_6710_(null);
        }
    }
}
