// Stand-in for Minecraft's ProjectileWeaponItem: a bow or crossbow.
package net.minecraft.world.item;

public abstract class ProjectileWeaponItem extends Item {
    protected ProjectileWeaponItem(Properties properties) {
        super(properties.m_41487_(1));
    }

    @Override
    public int getUseDuration(ItemStack stack) {
        return 72000;
    }
}
