/*
 * Adds a guardian angel entry with an icon, empty text and a cooldown fraction while the stored
 * expiry lies ahead of the current game time. Once the expiry has passed it clears the shared
 * data, so collecting has a side effect on GuardianAngelClientData.
 */
package com.talvevio.attributecore.client.overlays.guardianangel;

import com.talvevio.attributecore.client.overlays.common.EffectOverlayEntry;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public class GuardianAngelOverlayProvider {
    private static final ResourceLocation ICON =
            new ResourceLocation("attributecore", "textures/mob_effect/guardian_angel.png");

    private static final int SAVE_COOLDOWN_TICKS = 600;

    private GuardianAngelOverlayProvider() {
    }

    public static void collect(List<EffectOverlayEntry> entries, Player player) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) {
            return;
        }

        long now = mc.f_91073_.m_46467_();
        long expire = GuardianAngelClientData.getCooldownExpireGameTime();
        long remainingTicks = expire - now;

        if (remainingTicks <= 0L) {
            // Clearing only a non-zero value sets the expiry to 0, so later calls skip the reset.
            if (GuardianAngelClientData.getCooldownExpireGameTime() != 0L) {
                GuardianAngelClientData.clear();
            }
            return;
        }

        // Fraction of a 600-tick cooldown left, e.g. 300 ticks remaining gives 0.5; longer
        // remainders are capped at 1.
        float progress = remainingTicks / (float) SAVE_COOLDOWN_TICKS;
        if (progress > 1.0f) {
            progress = 1.0f;
        }

        entries.add(new EffectOverlayEntry(
                "guardian_angel",
                ICON,
                "",
                0xFFFFFFFF,
                GuardianAngelOverlayConstants.PRIORITY,
                progress
        ));
    }
}
