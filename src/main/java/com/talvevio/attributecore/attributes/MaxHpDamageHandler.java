/*
 * Adds to a player's hit an amount equal to the attacker's own m_21233_ value times the attacker's
 * MAX_HP_DAMAGE attribute. The scaling uses the attacker's stats, not the target's.
 */
package com.talvevio.attributecore.attributes;

import com.talvevio.attributecore.config.AttributeCoreConfig;
import com.talvevio.attributecore.init.AttributeInit;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "attributecore")
public class MaxHpDamageHandler {

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        if (!(event.getSource().m_7639_() instanceof LivingEntity attacker)) return;
        if (!(event.getEntity() instanceof LivingEntity)) return;
        
        // Verificar que el atacante sea un jugador
        if (!(attacker instanceof Player)) return;

        // Negative attribute values are clamped to 0 and then exit here, so this attribute can
        // never lower damage.
        double maxHpDamage = Math.max(0, attacker.m_21133_(AttributeInit.MAX_HP_DAMAGE.get()));
        if (maxHpDamage == 0) return;
        // Flooring at 1.0 keeps the multiplier base positive. Example: with maxHealth 20 and attr
        // 0.05, extra is 1.0.
        double maxHealth = Math.max(1.0, attacker.m_21233_());
        float extra = (float)(maxHealth * maxHpDamage);
        
        if (AttributeCoreConfig.DEBUG_MODE.get()) {
            System.out.println("[MaxHpDamageHandler] DaÃ±o base: " + event.getAmount() + " | Bonus: " + extra + " (HP:" + maxHealth + ", attr:" + maxHpDamage + ")");
        }
        
        if (extra > 0) {
            // The bonus is added to whatever amount earlier listeners left on the event.
            event.setAmount(event.getAmount() + extra);
            
            if (AttributeCoreConfig.DEBUG_MODE.get()) {
                System.out.println("[MaxHpDamageHandler] DaÃ±o final: " + event.getAmount());
            }
        }
    }
}
