package com.talvevio.attributecore.effects.harmful;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * Voidstep
 * Marker effect driven by VoidstepEvents (teleport logic is event-only).
 */
public class VoidstepEffect extends MobEffect {

    /**
     * There is no tick override. VoidstepEvents reads this effect through m_21023_.
     */
    public VoidstepEffect() {
        super(MobEffectCategory.HARMFUL, 0x1C102B);
    }
}
