// Stand-in for Minecraft's EnchantmentHelper: enchantment levels and the summed protection of armor.
package net.minecraft.world.item.enchantment;

import java.util.List;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;

public class EnchantmentHelper {
    private static final List<Enchantment> PROTECTIONS = List.of(Enchantments.ALL_DAMAGE_PROTECTION, Enchantments.FIRE_PROTECTION,
            Enchantments.BLAST_PROTECTION, Enchantments.PROJECTILE_PROTECTION, Enchantments.FALL_PROTECTION);

    /** getItemEnchantmentLevel */
    public static int m_44843_(Enchantment enchantment, ItemStack stack) {
        return stack.getEnchantmentLevel(enchantment);
    }

    /** getDamageProtection */
    public static int m_44856_(Iterable<ItemStack> stacks, DamageSource source) {
        int protection = 0;
        for (ItemStack stack : stacks) {
            // Only these five protection enchantments are counted, where Minecraft asks every
            // enchantment on each stack.
            for (Enchantment enchantment : PROTECTIONS) {
                protection += enchantment.m_7205_(stack.getEnchantmentLevel(enchantment), source);
            }
        }
        return protection;
    }
}
