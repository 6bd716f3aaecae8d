package com.talvevio.attributecore.effects.events;

import com.talvevio.attributecore.init.ModEffects;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * True Invisibility:
 * - pokud hrac udela damage, odstrani True Invisibility i Invisibility efekt.
 */
@Mod.EventBusSubscriber
public class TrueInvisibilityDamageHandler {

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        DamageSource source = event.getSource();

        // Only damage credited to a server player who has TRUE_INVISIBILITY ends the stealth.
        if (!(source.m_7639_() instanceof ServerPlayer player)) return;
        if (!player.m_21023_(ModEffects.TRUE_INVISIBILITY.get())) return;

        // Server-side likvidace stealth efektu.
        player.m_21195_(ModEffects.TRUE_INVISIBILITY.get());
        // Vanilla invisibility is removed too, whatever its source.
        player.m_21195_(MobEffects.f_19609_);

        // Vynuluj take priznak v persistentData.
        player.getPersistentData().m_128379_("shadow_invis", false);
    }
}
