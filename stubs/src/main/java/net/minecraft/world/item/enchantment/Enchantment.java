// Stand-in for Minecraft's Enchantment: a named enchantment; the protection kinds give protection against their damage.
package net.minecraft.world.item.enchantment;

import java.util.function.Predicate;

import net.minecraft.world.damagesource.DamageSource;

public class Enchantment {
    private final String name;
    private final int protectionPerLevel;
    private final Predicate<DamageSource> protects;

    public Enchantment(String name, int protectionPerLevel, Predicate<DamageSource> protects) {
        this.name = name;
        this.protectionPerLevel = protectionPerLevel;
        this.protects = protects;
    }

    /** getDamageProtection */
    public int m_7205_(int level, DamageSource source) {
        // Unlike Minecraft, this stub does not return 0 for damage that bypasses invulnerability.
        return protects.test(source) ? level * protectionPerLevel : 0;
    }

    @Override
    public String toString() {
        return "Enchantment{" + name + "}";
    }
}
