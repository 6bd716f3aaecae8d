// Stand-in for Minecraft's CrossbowItem.
package net.minecraft.world.item;

/**
 * Use lasts 72000 ticks here; Minecraft's crossbow uses its charge time plus three.
 */
public class CrossbowItem extends ProjectileWeaponItem {
    public CrossbowItem(Properties properties) {
        super(properties);
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        return UseAnim.CROSSBOW;
    }
}
