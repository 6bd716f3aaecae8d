/*
 * Turns the shared blood rage data into at most one overlay entry, showing the stack count and a
 * cooldown mask sized by the time left before expiry.
 */
package com.talvevio.attributecore.client.overlays.bloodrage;

import com.talvevio.attributecore.client.overlays.common.EffectOverlayEntry;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public class BloodRageOverlayProvider {
    private static final ResourceLocation ICON =
            new ResourceLocation("attributecore", "textures/mob_effect/blood_rage.png");

    // 冷却遮罩满格对应的 tick 数
    private static final int RESET_TICKS = 100;

    private BloodRageOverlayProvider() {
    }

    public static void collect(List<EffectOverlayEntry> entries, Player player) {
        int stacks = BloodRageClientData.getStacks();
        if (stacks <= 0) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;

        // Ticks left are the stored expiry minus the world's m_46467_() value; reaching zero
        // clears the shared data, so later frames stop at the stacks check.
        long remainingTicks = BloodRageClientData.getExpireGameTime() - mc.f_91073_.m_46467_();
        if (remainingTicks <= 0L) {
            BloodRageClientData.clear();
            return;
        }

        // Fraction of RESET_TICKS left, capped at 1: 40 ticks gives 0.4, and 250 ticks gives 1.0,
        // a full mask.
        float cooldownProgress = (float) remainingTicks / RESET_TICKS;
        if (cooldownProgress > 1.0F) cooldownProgress = 1.0F;

        entries.add(new EffectOverlayEntry(
                "blood_rage",
                ICON,
                Integer.toString(stacks),
                BloodRageOverlayConstants.TEXT_COLOR,
                BloodRageOverlayConstants.PRIORITY,
                cooldownProgress
        ));
    }
}
