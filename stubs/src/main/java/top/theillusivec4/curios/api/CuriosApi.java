// Stand-in for Curios' CuriosApi: curio items, each entity's curio slots (ring x2, necklace x1) and their attribute modifiers.
package top.theillusivec4.curios.api;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;
import standin.OtherMod;
import top.theillusivec4.curios.api.type.capability.ICurio;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public final class CuriosApi {
    private static final Map<Item, ICurio> CURIOS = new HashMap<>();
    /** One inventory per entity id, so the client's copy of a player sees the same curios (Curios syncs them). */
    private static final Map<UUID, Inventory> INVENTORIES = new HashMap<>();

    private CuriosApi() {}

    /** Makes an item a curio. */
    public static void registerCurio(Item item, ICurio curio) {
        OtherMod.require("curios", CuriosApi.class);
        CURIOS.put(item, curio);
    }

    public static LazyOptional<ICurio> getCurio(ItemStack stack) {
        OtherMod.require("curios", CuriosApi.class);
        ICurio curio = stack.m_41619_() ? null : CURIOS.get(stack.m_41720_());
        return curio == null ? LazyOptional.empty() : LazyOptional.of(() -> curio);
    }

    public static LazyOptional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        OtherMod.require("curios", CuriosApi.class);
        Inventory inventory = INVENTORIES.computeIfAbsent(entity.m_20148_(), id -> new Inventory(entity));
        if (!entity.m_9236_().m_5776_()) inventory.wearer = entity;
        return LazyOptional.of(() -> inventory);
    }

    public static UUID getSlotUuid(SlotContext slotContext) {
        OtherMod.require("curios", CuriosApi.class);
        return UUID.nameUUIDFromBytes((slotContext.identifier() + slotContext.index()).getBytes(StandardCharsets.UTF_8));
    }

    public static Multimap<Attribute, AttributeModifier> getAttributeModifiers(SlotContext slotContext, UUID uuid, ItemStack stack) {
        OtherMod.require("curios", CuriosApi.class);
        // Only the registered curio's modifiers are returned; Curios also adds modifiers stored on
        // the stack and lets an event change them.
        ICurio curio = stack.m_41619_() ? null : CURIOS.get(stack.m_41720_());
        return curio == null ? ImmutableMultimap.of() : curio.getAttributeModifiers(slotContext, uuid);
    }

    private static final class Inventory implements ICuriosItemHandler {
        private final Map<String, ICurioStacksHandler> curios = new LinkedHashMap<>();
        private LivingEntity wearer;

        Inventory(LivingEntity wearer) {
            this.wearer = wearer;
            // Every entity gets these fixed slots, two ring and one necklace, where Curios builds
            // an entity's slots from its slot data.
            curios.put("ring", new Stacks(this, "ring", 2));
            curios.put("necklace", new Stacks(this, "necklace", 1));
        }

        @Override
        public Map<String, ICurioStacksHandler> getCurios() {
            return curios;
        }
    }

    private record Stacks(Inventory inventory, String identifier, ItemStack[] stacks) implements ICurioStacksHandler, IDynamicStackHandler {
        Stacks(Inventory inventory, String identifier, int size) {
            this(inventory, identifier, new ItemStack[size]);
            java.util.Arrays.fill(stacks, ItemStack.f_41583_);
        }

        @Override
        public IDynamicStackHandler getStacks() {
            return this;
        }

        @Override
        public int getSlots() {
            return stacks.length;
        }

        @Override
        public ItemStack getStackInSlot(int slot) {
            return stacks[slot];
        }

        @Override
        public void setStackInSlot(int slot, ItemStack stack) {
            // The wearer's modifiers change at once here, whereas Curios sets only the stack and
            // applies the change on the wearer's next tick.
            SlotContext context = new SlotContext(identifier, inventory.wearer, slot, false, true);
            UUID uuid = getSlotUuid(context);
            getAttributeModifiers(context, uuid, stacks[slot]).forEach((attribute, modifier) -> {
                AttributeInstance instance = inventory.wearer.m_21051_(attribute);
                if (instance != null) instance.m_22130_(modifier);
            });
            stacks[slot] = stack;
            getAttributeModifiers(context, uuid, stack).forEach((attribute, modifier) -> {
                AttributeInstance instance = inventory.wearer.m_21051_(attribute);
                if (instance != null) instance.m_22118_(modifier);
            });
        }
    }
}
