/*
 * Immutable description of one icon: texture, corner text and its color, sort priority (lower
 * first) and the 0..1 fraction of the icon to cover with the cooldown mask.
 */
package com.talvevio.attributecore.client.overlays.common;

import net.minecraft.resources.ResourceLocation;

public record EffectOverlayEntry(
        String id,
        ResourceLocation iconTexture,
        String bottomRightText,
        int textColor,
        int priority,
        float cooldownProgress
) {
}
