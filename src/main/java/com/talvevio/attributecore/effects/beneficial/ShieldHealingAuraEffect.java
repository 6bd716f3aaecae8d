package com.talvevio.attributecore.effects.beneficial;

import com.talvevio.attributecore.util.CombatContextHelper;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;

/**
 * SHIELD_HEALING_AURA: Heals all nearby allies within 5 blocks while the player blocks with an offhand shield.
 * Base: 1 heart per second (2 HP), scales to 4 hearts per second (8 HP) at level 4 (amplifier 3)
 * Higher levels do NOT change the heal amount.
 */
public class ShieldHealingAuraEffect extends MobEffect {

    private static final double AURA_RADIUS = 5.0;
    private static final float BASE_HEAL = 2.0f; // 1 heart = 2 HP
    private static final int MAX_LEVEL = 4; // Amplifier 3 is max effective level

    public ShieldHealingAuraEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xFFD27F); // Light gold color
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Apply every second (20 ticks) to heal allies around the player
        // Healing runs only when the duration is a multiple of 20.
        return duration % 20 == 0;
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (!(entity instanceof Player player)) return;
        // Healing and particles happen only on a ServerLevel.
        if (!(player.m_9236_() instanceof ServerLevel level)) return;

        // Must be actively blocking (using shield)
        if (!player.m_21254_()) return;

        // Check if player is holding a shield in offhand
        ItemStack offhand = player.m_21206_();
        // Blocking is not enough on its own. The shield must be the offhand item, so blocking with
        // a main-hand shield heals nobody.
        if (!(offhand.m_41720_() instanceof ShieldItem)) return;

        // Calculate heal amount based on level (capped at level 4 = amplifier 3)
        int effectiveAmplifier = Math.min(amplifier, MAX_LEVEL - 1);
        // Heal is 2 HP at amplifier 0, 4 at amplifier 1 and 8 at amplifier 3. Higher amplifiers
        // stay at 8.
        float healAmount = BASE_HEAL * (effectiveAmplifier + 1);

        // Heal all nearby allies
        CombatContextHelper.CombatContext context = new CombatContextHelper.CombatContext(level, player);
        CombatContextHelper.forEachAllyInRadius(context, AURA_RADIUS, target -> {
            float maxHealth = target.m_21233_();
            // Capped at max health, so a target already at full health stays there.
            float newHealth = Math.min(target.m_21223_() + healAmount, maxHealth);
            target.m_21153_(newHealth);
        });

        // Visual effect - heart particles around player
        int particleCount = 10 + (effectiveAmplifier * 5);
        level.m_8767_(
                ParticleTypes.f_123750_, // Heart particle
                player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(),
                particleCount,
                1.5, 0.8, 1.5,
                0.02
        );
    }
}
