package com.talvevio.attributecore.attributes;

import com.talvevio.attributecore.init.AttributeInit;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class MeleeDamagePercentHandler {

    /**
     * Applies only when direct is null or is the attacking player. Projectiles and other direct
     * entities are left unchanged.
     */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        Entity attacker = event.getSource().m_7639_();
        Entity direct = event.getSource().m_7640_();

        if (!(attacker instanceof Player player)) return;
        if (direct instanceof Projectile) return;

        // Only apply melee percent to direct slash/punch damage
        // If direct entity exists and is not the player, it's probably a summon or projectile
        if (direct != null && direct != player) return;

        AttributeInstance percentAttr = player.m_21051_(AttributeInit.MELEE_DAMAGE_PERCENT.get());
        if (percentAttr == null) return;

        double percentBonus = percentAttr.m_22135_(); // e.g. 0.15 = +15%

        float multiplier = 1.0f + (float) percentBonus; // +15% → ×1.15

        // protect against negative multipliers if modifiers stack oddly
        if (multiplier < 0f) multiplier = 0f;

        // Example: 10 damage with 0.15 becomes 11.5. A bonus of -1.5 gives -0.5, which is clamped
        // to 0, so the hit does no damage.
        event.setAmount(event.getAmount() * multiplier);
    }
}
