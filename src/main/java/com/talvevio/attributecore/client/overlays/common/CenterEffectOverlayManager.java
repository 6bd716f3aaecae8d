/*
 * Builds and draws the row of effect icons under the crosshair. Each frame it asks the five
 * providers to append their entries, sorts them, and draws them left to right through
 * EffectOverlayRenderer with OverlayLayout spacing. Nothing is kept between frames; the list is
 * rebuilt on every call.
 */
package com.talvevio.attributecore.client.overlays.common;

import com.talvevio.attributecore.client.overlays.bloodrage.BloodRageOverlayProvider;
import com.talvevio.attributecore.client.overlays.combostrike.ComboStrikeOverlayProvider;
import com.talvevio.attributecore.client.overlays.goldenguard.GoldenGuardOverlayProvider;
import com.talvevio.attributecore.client.overlays.guardianangel.GuardianAngelOverlayProvider;
import com.talvevio.attributecore.client.overlays.timerupture.TimeRuptureOverlayProvider;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

public class CenterEffectOverlayManager {
    private CenterEffectOverlayManager() {
    }

    public static void render(GuiGraphics guiGraphics, int screenWidth, int screenHeight) {
        Minecraft mc = Minecraft.m_91087_();

        // Drawing is skipped when f_91074_ is null, when f_91066_.f_92062_ is set, or when
        // m_5833_() returns true.
        if (mc.f_91074_ == null) return;
        if (mc.f_91066_.f_92062_) return;
        if (mc.f_91074_.m_5833_()) return;

        List<EffectOverlayEntry> entries = new ArrayList<>();

        // Call order does not decide screen order, since the list is sorted afterwards; the blood
        // rage provider may also clear its own shared data while collecting.
        BloodRageOverlayProvider.collect(entries, mc.f_91074_);
        TimeRuptureOverlayProvider.collect(entries, mc.f_91074_);
        ComboStrikeOverlayProvider.collect(entries, mc.f_91074_);
        GuardianAngelOverlayProvider.collect(entries, mc.f_91074_);
        GoldenGuardOverlayProvider.collect(entries, mc.f_91074_);

        if (entries.isEmpty()) return;

        // Ascending priority, then id as a tie-breaker, so entries with equal priority keep a
        // fixed order.
        entries.sort(Comparator
                .comparingInt(EffectOverlayEntry::priority)
                .thenComparing(EffectOverlayEntry::id));

        int startX = OverlayLayout.getStartX(screenWidth, entries.size());
        int y = OverlayLayout.getBaseY(screenHeight);

        for (int i = 0; i < entries.size(); i++) {
            // Each step is 22 pixels; two entries on a 320-wide screen start at 140, giving x
            // values 140 and 162.
            int x = startX + i * (OverlayLayout.ICON_SIZE + OverlayLayout.GAP);
            EffectOverlayRenderer.render(guiGraphics, mc, entries.get(i), x, y);
        }
    }
}
