// Stand-in for Minecraft's BowItem: drawn, then released to shoot an arrow as strong as the draw.
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;

public class BowItem extends ProjectileWeaponItem {
    public BowItem(Properties properties) {
        super(properties);
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        return UseAnim.BOW;
    }

    /** releaseUsing */
    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity shooter, int timeLeft) {
        float power = m_40661_(getUseDuration(stack) - timeLeft);
        if (power < 0.1f || level.m_5776_()) return;
        // Needs and uses no arrow and skips Punch, Flame and bow wear, unlike Minecraft.
        Arrow arrow = new Arrow(level, shooter);
        arrow.m_37251_(shooter, shooter.m_146909_(), shooter.m_146908_(), 0.0f, power * 3.0f, 1.0f);
        if (power == 1.0f) arrow.m_36762_(true);
        int powerLevel = EnchantmentHelper.m_44843_(Enchantments.f_44988_, stack);
        if (powerLevel > 0) arrow.m_36781_(arrow.m_36789_() + powerLevel * 0.5 + 0.5);
        level.m_7967_(arrow);
    }

    /** getPowerForTime */
    public static float m_40661_(int charge) {
        float f = charge / 20.0f;
        f = (f * f + f * 2.0f) / 3.0f;
        return Math.min(f, 1.0f);
    }
}
