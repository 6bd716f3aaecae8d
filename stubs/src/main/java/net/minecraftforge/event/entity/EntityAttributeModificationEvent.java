// Stand-in for Forge's EntityAttributeModificationEvent: mods add attributes to existing entity types.
package net.minecraftforge.event.entity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class EntityAttributeModificationEvent extends Event implements IModBusEvent {
    private final Map<EntityType<? extends LivingEntity>, AttributeSupplier.Builder> builders = new LinkedHashMap<>();

    public EntityAttributeModificationEvent(Map<EntityType<? extends LivingEntity>, AttributeSupplier> suppliers) {
        suppliers.forEach((type, supplier) -> builders.put(type, new AttributeSupplier.Builder(supplier)));
    }

    public void add(EntityType<? extends LivingEntity> type, Attribute attribute, double value) {
        // Forge creates a builder for a type it has not seen; here get gives null and the call
        // throws NullPointerException for a type missing from the suppliers given at construction.
        builders.get(type).add(attribute, value);
    }

    public void add(EntityType<? extends LivingEntity> type, Attribute attribute) {
        add(type, attribute, attribute.getDefaultValue());
    }

    public boolean has(EntityType<? extends LivingEntity> type, Attribute attribute) {
        return builders.get(type).hasAttribute(attribute);
    }

    public List<EntityType<? extends LivingEntity>> getTypes() {
        return List.copyOf(builders.keySet());
    }

    /** The attribute sets once every listener has run. */
    public Map<EntityType<? extends LivingEntity>, AttributeSupplier> build() {
        Map<EntityType<? extends LivingEntity>, AttributeSupplier> built = new LinkedHashMap<>();
        builders.forEach((type, builder) -> built.put(type, builder.build()));
        return built;
    }
}
