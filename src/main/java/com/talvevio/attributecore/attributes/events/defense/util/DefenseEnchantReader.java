package com.talvevio.attributecore.attributes.events.defense.util;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

/**
 * Reads vanilla enchantment protection points from the attacked entity's armor
 * for the given DamageSource.
 */
public class DefenseEnchantReader {

    private DefenseEnchantReader() {}

    /**
     * The result depends on the damage source as well as the entity, so read it for each hit
     * instead of caching it per entity.
     */
    public static int getProtectionPoints(LivingEntity entity, DamageSource damageSource) {
        return EnchantmentHelper.m_44856_(entity.m_6168_(), damageSource);
    }
}
