// Stand-in for Minecraft's Item: one kind of item, with its use and default attribute modifiers.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements ItemLike {
    private final boolean edible;

    public Item(Properties properties) {
        this.edible = properties.edible;
    }

    @Override
    public Item m_5456_() {
        return this;
    }

    /** isEdible */
    public boolean m_41472_() {
        return edible;
    }

    /** builtInRegistryHolder */
    public Holder.Reference<Item> m_204114_() {
        return new Holder.Reference<>(ResourceKey.m_135785_(Registries.ITEM, ForgeRegistries.ITEMS.getKey(this)), this, null);
    }

    /** The modifiers a stack of this item gives in a slot when it has none of its own. */
    public Multimap<Attribute, AttributeModifier> getDefaultAttributeModifiers(EquipmentSlot slot) {
        return ImmutableMultimap.of();
    }

    /** releaseUsing: what letting go of a used item does. */
    public void m_5551_(ItemStack stack, Level level, LivingEntity user, int timeLeft) {
    }

    public UseAnim getUseAnimation(ItemStack stack) {
        return edible ? UseAnim.EAT : UseAnim.NONE;
    }

    public int getUseDuration(ItemStack stack) {
        return edible ? 32 : 0;
    }

    @Override
    public String toString() {
        return String.valueOf(ForgeRegistries.ITEMS.getKey(this));
    }

    public static class Properties {
        boolean edible;

        public Properties edible() {
            edible = true;
            return this;
        }
    }
}
