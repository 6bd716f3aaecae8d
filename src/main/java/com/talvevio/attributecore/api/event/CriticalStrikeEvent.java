/*
 * A Forge event that carries a player attacker, its target, whether the crit was forced, and the
 * damage multiplier. All fields are final and there are no setters or @Cancelable annotation, so
 * listeners can only read it.
 */
package com.talvevio.attributecore.api.event;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

public class CriticalStrikeEvent extends Event {
    private final Player attacker;
    private final LivingEntity target;
    private final boolean forcedCrit;
    private final double multiplier;

    public CriticalStrikeEvent(Player attacker, LivingEntity target, boolean forcedCrit, double multiplier) {
        this.attacker = attacker;
        this.target = target;
        this.forcedCrit = forcedCrit;
        this.multiplier = multiplier;
    }

    public Player getAttacker() {
        return attacker;
    }

    public LivingEntity getTarget() {
        return target;
    }

    public boolean isForcedCrit() {
        return forcedCrit;
    }

    public double getMultiplier() {
        return multiplier;
    }
}
