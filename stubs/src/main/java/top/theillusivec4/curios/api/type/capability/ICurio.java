// Stand-in for Curios' ICurio: what an item does when worn in a curio slot (here, its attribute modifiers).
package top.theillusivec4.curios.api.type.capability;

import com.google.common.collect.Multimap;

import java.util.UUID;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import top.theillusivec4.curios.api.SlotContext;

public interface ICurio {
    /** The modifiers the item gives in that slot; uuid is the slot's, for modifiers that must differ per slot. */
    Multimap<Attribute, AttributeModifier> getAttributeModifiers(SlotContext slotContext, UUID uuid);
}
