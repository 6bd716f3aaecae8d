/*
 * Reads a player's accuracy attribute value for other code to use.
 */
package com.talvevio.attributecore.attributes.offensive;

import com.talvevio.attributecore.init.AttributeInit;

import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;

public final class AccuracyHandler {

    private AccuracyHandler() {}

    /**
     * A null player and a missing attribute both give 0. The value is not clamped, so negative
     * values pass through.
     */
    public static double getAccuracy(Player player) {
        if (player == null) return 0.0D;

        AttributeInstance inst = player.m_21051_(AttributeInit.ACCURACY.get());
        return inst != null ? inst.m_22135_() : 0.0D;
    }
}
