package com.talvevio.attributecore.attributes.events.defense;

/**
 * The reduction fields are fractions of at most 0.90.
 */
public record DefenseResult(
        float totalDefense,
        int protectionPoints,
        float armorReduction,
        float resistanceReduction,
        float totalReduction,
        float finalDamage,
        int resistanceLevel
) {}
