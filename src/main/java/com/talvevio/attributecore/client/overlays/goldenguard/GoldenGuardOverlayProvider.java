/*
 * Turns the client-side golden guard data into one overlay entry with an icon, the current charge
 * count as text and a cooldown fraction. It adds nothing when the maximum is 0 or no world is
 * loaded, and it reads the current game time to measure against the stored hit and regeneration
 * times.
 */
package com.talvevio.attributecore.client.overlays.goldenguard;

import com.talvevio.attributecore.attributes.GoldenGuardHandler;
import com.talvevio.attributecore.client.overlays.common.EffectOverlayEntry;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public class GoldenGuardOverlayProvider {
    private static final ResourceLocation ICON =
            new ResourceLocation("attributecore", "textures/gui/effects/golden_guard.png");

    private GoldenGuardOverlayProvider() {
    }

    public static void collect(List<EffectOverlayEntry> entries, Player player) {
        int maxCharges = GoldenGuardClientData.getMaxCharges();
        if (maxCharges <= 0) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) {
            return;
        }

        int currentCharges = GoldenGuardClientData.getCurrentCharges();
        long now = mc.f_91073_.m_46467_();

        float cooldownProgress = 0.0f;
        if (currentCharges < maxCharges) {
            long lastHit = GoldenGuardClientData.getLastHitGameTime();
            long nextRegen = GoldenGuardClientData.getNextRegenGameTime();
            // The fraction is non-zero only while charges are missing and the next regeneration is
            // still ahead; before lastHit plus the out-of-combat delay the divisor is that delay,
            // and afterwards it is the regen interval.
            if (now < nextRegen) {
                long totalWindow = now < lastHit + GoldenGuardHandler.OUT_OF_COMBAT_DELAY_TICKS
                        ? GoldenGuardHandler.OUT_OF_COMBAT_DELAY_TICKS
                        : GoldenGuardHandler.REGEN_INTERVAL_TICKS;
                long remaining = nextRegen - now;
                // Remaining share of the window, e.g. 25 ticks left of a 100-tick window gives
                // 0.25; it is capped at 1 when nextRegen lies further away than one window.
                cooldownProgress = (float) remaining / totalWindow;
                if (cooldownProgress < 0.0f) {
                    cooldownProgress = 0.0f;
                }
                if (cooldownProgress > 1.0f) {
                    cooldownProgress = 1.0f;
                }
            }
        }

        // The text uses the active colour while any charge remains and the empty colour at 0.
        entries.add(new EffectOverlayEntry(
                "golden_guard",
                ICON,
                Integer.toString(currentCharges),
                currentCharges > 0
                        ? GoldenGuardOverlayConstants.ACTIVE_TEXT_COLOR
                        : GoldenGuardOverlayConstants.EMPTY_TEXT_COLOR,
                GoldenGuardOverlayConstants.PRIORITY,
                cooldownProgress
        ));
    }
}
