/*
 * Reacts to hurt events caused by a ServerPlayer whose Inferno level is zero or more. If
 * InfernoEffect reports a stored orb, the orb is consumed, the damage is scaled by InfernoEffect's
 * multiplier and a sound plays at the target. Otherwise a random roll may grant an orb, so one hit
 * either spends an orb or tries to earn one, never both.
 */
package com.talvevio.attributecore.effects.events;

import com.talvevio.attributecore.effects.beneficial.InfernoEffect;

import java.util.Random;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
public class InfernoEventHandler {

    private static final Random RANDOM = new Random();

    @SubscribeEvent
    public static void onHurt(LivingHurtEvent event) {
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) {
            return;
        }
        if (player.m_9236_().f_46443_) return;

        LivingEntity target = event.getEntity();
        if (target == null) return;

        int level = InfernoEffect.getEffectLevel(player);
        // Negative levels stop here; level 0 still continues.
        if (level < 0) return;

        // Has an orb: consume and apply multiplier
        if (InfernoEffect.hasOrb(player)) {
            InfernoEffect.consumeOrb(player);

            float baseAmount = event.getAmount();
            boolean burning = target.m_6060_();
            // The multiplier depends on both the level and whether the target is burning at the
            // moment of this hit.
            float multiplier = InfernoEffect.getDamageMultiplier(level, burning);
            event.setAmount(baseAmount * multiplier);

            // FX
            float pitch = 1.0f + (level * 0.1f);
            // Pitch rises 0.1 per level, e.g. level 3 gives 1.3.
            player.m_9236_().m_6263_(
                    null,
                    target.m_20185_(), target.m_20186_(), target.m_20189_(),
                    SoundEvents.f_11913_,
                    SoundSource.PLAYERS,
                    1.0f,
                    pitch
            );
            // Returning keeps a hit that spends an orb from also rolling for a new one.
            return;
        }

        // No orb: roll to gain one
        ItemStack offhand = player.m_6844_(EquipmentSlot.OFFHAND);

        float chance;
        if (offhand.m_41619_()) {
            chance = 1.0f;
        } else if (offhand.m_41720_() instanceof SwordItem || offhand.m_41720_() instanceof AxeItem) {
            chance = 0.10f;
        } else {
            chance = 0.50f;
        }

        // nextFloat is in [0, 1), so an empty offhand (1.0) always grants an orb and a sword or
        // axe passes about one roll in ten.
        if (RANDOM.nextFloat() < chance) {
            InfernoEffect.grantOrb(player);
        }
    }
}
