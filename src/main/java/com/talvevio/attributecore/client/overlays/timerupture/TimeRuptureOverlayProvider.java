/*
 * Builds the time rupture overlay entry from the client data, showing it while the window is open
 * or the burst is ready. The text is "!" when ready and otherwise the hit count, and the fraction
 * tracks how much of a 100-tick window remains.
 */
package com.talvevio.attributecore.client.overlays.timerupture;

import com.talvevio.attributecore.client.overlays.common.EffectOverlayEntry;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public class TimeRuptureOverlayProvider {
    private static final ResourceLocation ICON =
            new ResourceLocation("attributecore", "textures/mob_effect/time_rupture.png");

    private static final int WINDOW_TICKS = 100;

    private TimeRuptureOverlayProvider() {
    }

    public static void collect(List<EffectOverlayEntry> entries, Player player) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) {
            return;
        }

        boolean ready = TimeRuptureClientData.isBurstReady();
        int hits = TimeRuptureClientData.getHitCount();

        long now = mc.f_91073_.m_46467_();
        long remainingTicks = TimeRuptureClientData.getWindowExpireGameTime() - now;
        if (remainingTicks < 0L) {
            remainingTicks = 0L;
        }

        boolean windowActive = remainingTicks > 0L;
        // Nothing is shown once the window has ended without a ready burst; the data is reset only
        // when hits and damage are also 0, so leftover hits stay stored but hidden.
        if (!windowActive && !ready) {
            if (hits <= 0 && TimeRuptureClientData.getAccumulatedDamage() <= 0.0f) {
                TimeRuptureClientData.clear();
            }
            return;
        }

        float progress = 0.0f;
        if (windowActive) {
            // For example, 40 ticks left gives 0.4, while a ready burst with a closed window keeps
            // 0.
            progress = remainingTicks / (float) WINDOW_TICKS;
            if (progress > 1.0f) {
                progress = 1.0f;
            }
        }

        // At least 1 is shown, so an open window with 0 recorded hits reads 1.
        String text = ready ? "!" : Integer.toString(Math.max(1, hits));
        int color = ready ? TimeRuptureOverlayConstants.READY_TEXT_COLOR : TimeRuptureOverlayConstants.CHARGING_TEXT_COLOR;

        entries.add(new EffectOverlayEntry(
                "time_rupture",
                ICON,
                text,
                color,
                TimeRuptureOverlayConstants.PRIORITY,
                progress
        ));
    }
}
