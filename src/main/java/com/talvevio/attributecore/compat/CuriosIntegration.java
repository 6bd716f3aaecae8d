/*
 * Records that the UUID of every modifier supplied by items in a player's Curios slots comes from
 * Curios. extract walks each slot type and each slot index and skips stacks for which m_41619_ is
 * true. For every remaining stack that has a curio capability, it builds a slot context, asks the
 * Curios API for that stack's attribute modifiers and writes their m_22209_ UUIDs into the
 * caller's map.
 */
package com.talvevio.attributecore.compat;

import com.google.common.collect.Multimap;

import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurio;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public final class CuriosIntegration {
    private CuriosIntegration() {
    }

    public static void extract(Player player, Map<UUID, String> map) {
        LazyOptional<ICuriosItemHandler> curiosOptional = CuriosApi.getCuriosInventory(player);
        // If the player has no Curios inventory, the optional is empty and the map stays
        // unchanged.
        curiosOptional.ifPresent(handler -> {
            for (Map.Entry<String, ICurioStacksHandler> entry : handler.getCurios().entrySet()) {
                String slotIdentifier = entry.getKey();
                ICurioStacksHandler stacksHandler = entry.getValue();
                IDynamicStackHandler stacks = stacksHandler.getStacks();
                for (int index = 0; index < stacks.getSlots(); index++) {
                    ItemStack stack = stacks.getStackInSlot(index);
                    if (stack.m_41619_()) {
                        continue;
                    }
                    // index is copied into a separate variable because the lambda below can
                    // capture only effectively final locals.
                    int slotIndex = index;
                    LazyOptional<ICurio> curioOptional = CuriosApi.getCurio(stack);
                    curioOptional.ifPresent(curio -> {
                        SlotContext slotContext = new SlotContext(slotIdentifier, player, slotIndex, false, true);
                        UUID slotUuid = CuriosApi.getSlotUuid(slotContext);
                        Multimap<Attribute, AttributeModifier> modifiers = CuriosApi.getAttributeModifiers(slotContext,
                                slotUuid, stack);
                        for (Map.Entry<Attribute, AttributeModifier> modifierEntry : modifiers.entries()) {
                            UUID modifierId = modifierEntry.getValue().m_22209_();
                            // putIfAbsent keeps any label already stored for the same UUID, so
                            // whichever source fills the map first wins.
                            map.putIfAbsent(modifierId, "Curios");
                        }
                    });
                }
            }
        });
    }
}
