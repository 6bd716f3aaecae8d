package com.talvevio.attributecore.event;

import com.talvevio.attributecore.init.AttributeInit;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class PoisonDamageHandler {

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        DamageSource source = event.getSource();

        // Poison is matched by name, and any other damage passes through unchanged.
        if (!"poison".equals(source.m_19385_())) return; // Only modify poison

        if (source.m_7639_() instanceof ServerPlayer attacker) {
            double poisonBonus = attacker.m_21051_(AttributeInit.POISON_DAMAGE.get()) != null
                    ? attacker.m_21051_(AttributeInit.POISON_DAMAGE.get()).m_22135_()
                    : 0.0;
            // The bonus is a flat addition, not a multiplier: 4 damage with a bonus of 1.5 becomes
            // 5.5. A missing attribute adds nothing.
            event.setAmount((float) (event.getAmount() + poisonBonus));
        }
    }
}
