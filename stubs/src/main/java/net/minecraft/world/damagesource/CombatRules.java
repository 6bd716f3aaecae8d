// Stand-in for Minecraft's CombatRules: the armor and protection formulas (the mod's mixin targets them by name).
package net.minecraft.world.damagesource;

public class CombatRules {
    public static float getDamageAfterAbsorb(float damage, float armor, float toughness) {
        float toughnessFactor = 2.0F + toughness / 4.0F;
        float effectiveArmor = Math.min(Math.max(armor - damage / toughnessFactor, armor * 0.2F), 20.0F);
        return damage * (1.0F - effectiveArmor / 25.0F);
    }

    public static float getDamageAfterMagicAbsorb(float damage, float protection) {
        float clamped = Math.min(Math.max(protection, 0.0F), 20.0F);
        return damage * (1.0F - clamped / 25.0F);
    }
}
