/*
 * Adds one combo strike entry showing the current hit count from ComboStrikeClientData whenever
 * that count is above zero.
 */
package com.talvevio.attributecore.client.overlays.combostrike;

import com.talvevio.attributecore.client.overlays.common.EffectOverlayEntry;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public class ComboStrikeOverlayProvider {
    private static final ResourceLocation ICON =
            new ResourceLocation("attributecore", "textures/mob_effect/combo_strike.png");

    private ComboStrikeOverlayProvider() {
    }

    public static void collect(List<EffectOverlayEntry> entries, Player player) {
        int currentHits = ComboStrikeClientData.getCurrentHits();
        if (currentHits <= 0) return;

        // A progress of 0.0 makes the renderer skip the cooldown mask, so this icon only ever
        // shows its count.
        entries.add(new EffectOverlayEntry(
                "combo_strike",
                ICON,
                Integer.toString(currentHits),
                ComboStrikeOverlayConstants.TEXT_COLOR,
                ComboStrikeOverlayConstants.PRIORITY,
                0.0F
        ));
    }
}
