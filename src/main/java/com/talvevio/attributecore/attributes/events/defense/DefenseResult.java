package com.talvevio.attributecore.attributes.events.defense;

/**
 * The reduction fields are fractions of at most 0.90, and hitScalingMultiplier holds the
 * resistance reduction.
 */
public record DefenseResult(
        float totalArmor,
        int protectionPoints,
        float armorReduction,
        float hitScalingMultiplier,
        float totalReduction,
        float finalDamage,
        int resistanceLevel
) {}
