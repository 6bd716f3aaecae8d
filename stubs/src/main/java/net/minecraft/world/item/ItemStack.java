// Stand-in for Minecraft's ItemStack: an item, a count, enchantments and its own attribute modifiers.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null, 0);

    private record SlotModifier(Attribute attribute, AttributeModifier modifier, EquipmentSlot slot) {}

    private final Item item;
    private int count;
    private final Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();
    private final List<SlotModifier> modifiers = new ArrayList<>();

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    /** isEmpty: no item, air or no count, as Minecraft's. */
    public boolean m_41619_() {
        return item == null || item == Items.f_41852_ || count <= 0;
    }

    /** getItem */
    public Item m_41720_() {
        // An empty stack gives null here, unlike Minecraft, which gives air.
        return m_41619_() ? null : item;
    }

    /** getCount */
    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    /** enchant */
    public void m_41663_(Enchantment enchantment, int level) {
        enchantments.put(enchantment, level);
    }

    public int getEnchantmentLevel(Enchantment enchantment) {
        return m_41619_() ? 0 : enchantments.getOrDefault(enchantment, 0);
    }

    /** addAttributeModifier: once a stack has its own modifiers, they replace the item's defaults. */
    public void m_41643_(Attribute attribute, AttributeModifier modifier, EquipmentSlot slot) {
        modifiers.add(new SlotModifier(attribute, modifier, slot));
    }

    /** getAttributeModifiers */
    public Multimap<Attribute, AttributeModifier> m_41638_(EquipmentSlot slot) {
        Multimap<Attribute, AttributeModifier> result = LinkedHashMultimap.create();
        if (m_41619_()) return result;
        if (modifiers.isEmpty()) {
            result.putAll(item.getDefaultAttributeModifiers(slot));
        } else {
            for (SlotModifier m : modifiers) {
                if (m.slot() == slot) result.put(m.attribute(), m.modifier());
            }
        }
        return result;
    }

    /** getUseAnimation */
    public UseAnim m_41780_() {
        return m_41619_() ? UseAnim.NONE : item.getUseAnimation(this);
    }

    /** getUseDuration */
    public int m_41779_() {
        return m_41619_() ? 0 : item.getUseDuration(this);
    }

    @Override
    public String toString() {
        return m_41613_() + " " + item;
    }
}
