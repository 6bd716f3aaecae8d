// Stand-in for Forge's EntityAttributeCreationEvent: mods give their own living entity types an attribute set.
package net.minecraftforge.event.entity;

import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class EntityAttributeCreationEvent extends Event implements IModBusEvent {
    private final Map<EntityType<? extends LivingEntity>, AttributeSupplier> suppliers;

    public EntityAttributeCreationEvent(Map<EntityType<? extends LivingEntity>, AttributeSupplier> suppliers) {
        this.suppliers = suppliers;
    }

    public void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) {
        // Rejects types already in this map; Forge rejects types with vanilla defaults and
        // overwrites repeats.
        if (suppliers.putIfAbsent(type, supplier) != null) {
            throw new IllegalStateException("Duplicate DefaultAttributes entry: " + type);
        }
    }
}
