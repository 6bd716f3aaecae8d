// Stand-in for Minecraft's Enchantments: the bow enchantments the mod reads and the protection enchantments of armor.
package net.minecraft.world.item.enchantment;

import net.minecraft.tags.DamageTypeTags;

public class Enchantments {
    /** POWER_ARROWS */
    public static final Enchantment f_44988_ = new Enchantment("power", 0, s -> false);
    /** PUNCH_ARROWS */
    public static final Enchantment f_44989_ = new Enchantment("punch", 0, s -> false);
    /** FLAME_ARROWS */
    public static final Enchantment f_44990_ = new Enchantment("flame", 0, s -> false);
    public static final Enchantment ALL_DAMAGE_PROTECTION = new Enchantment("protection", 1, s -> !s.m_269533_(DamageTypeTags.BYPASSES_ENCHANTMENTS));
    public static final Enchantment FIRE_PROTECTION = new Enchantment("fire_protection", 2, s -> s.m_269533_(DamageTypeTags.IS_FIRE));
    public static final Enchantment BLAST_PROTECTION = new Enchantment("blast_protection", 2, s -> s.m_269533_(DamageTypeTags.f_268415_));
    public static final Enchantment PROJECTILE_PROTECTION = new Enchantment("projectile_protection", 2, s -> s.m_269533_(DamageTypeTags.IS_PROJECTILE));
    public static final Enchantment FALL_PROTECTION = new Enchantment("feather_falling", 3, s -> s.m_269533_(DamageTypeTags.IS_FALL));
}
