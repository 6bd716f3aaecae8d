// Stand-in for Minecraft's AttributeInstance: base value plus modifiers by id, combined as Minecraft does.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

/**
 * State loads from another instance through loadSaved, not from an NBT tag as Minecraft's load
 * does, and nothing saves it.
 */
public class AttributeInstance {
    private final Attribute attribute;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private final Set<UUID> permanent = new HashSet<>();
    private final Consumer<AttributeInstance> onDirty;
    private double baseValue;
    private boolean dirty = true;
    private double cachedValue;

    public AttributeInstance(Attribute attribute, Consumer<AttributeInstance> onDirty) {
        this.attribute = attribute;
        this.onDirty = onDirty;
        this.baseValue = attribute.getDefaultValue();
    }

    /** getAttribute */
    public Attribute m_22099_() {
        return attribute;
    }

    /** getBaseValue */
    public double m_22115_() {
        return baseValue;
    }

    /** setBaseValue */
    public void m_22100_(double value) {
        if (value != baseValue) {
            baseValue = value;
            setDirty();
        }
    }

    /** getModifiers */
    public Set<AttributeModifier> m_22122_() {
        return Collections.unmodifiableSet(new java.util.LinkedHashSet<>(modifiers.values()));
    }

    /** getModifier */
    public AttributeModifier m_22111_(UUID id) {
        return modifiers.get(id);
    }

    private void addModifier(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.m_22209_(), modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
        setDirty();
    }

    /** addTransientModifier */
    public void m_22118_(AttributeModifier modifier) {
        addModifier(modifier);
    }

    /** addPermanentModifier */
    public void m_22125_(AttributeModifier modifier) {
        addModifier(modifier);
        permanent.add(modifier.m_22209_());
    }

    /** removeModifier(AttributeModifier) */
    public void m_22130_(AttributeModifier modifier) {
        m_22120_(modifier.m_22209_());
    }

    /** removeModifier(UUID) */
    public void m_22120_(UUID id) {
        if (modifiers.remove(id) != null) {
            permanent.remove(id);
            setDirty();
        }
    }

    /** removePermanentModifier */
    public boolean m_22127_(UUID id) {
        if (permanent.remove(id)) {
            modifiers.remove(id);
            setDirty();
            return true;
        }
        return false;
    }

    /** Copies base value and modifiers from another instance (the client sync and respawn copy). */
    public void replaceFrom(AttributeInstance other) {
        baseValue = other.baseValue;
        modifiers.clear();
        modifiers.putAll(other.modifiers);
        permanent.clear();
        permanent.addAll(other.permanent);
        setDirty();
    }

    /** Loads what a save of another instance holds: its base value and permanent modifiers; transient ones are not saved. */
    public void loadSaved(AttributeInstance saved) {
        baseValue = saved.baseValue;
        modifiers.clear();
        saved.permanent.forEach(id -> modifiers.put(id, saved.modifiers.get(id)));
        permanent.clear();
        permanent.addAll(saved.permanent);
        setDirty();
    }

    protected void setDirty() {
        dirty = true;
        if (onDirty != null) onDirty.accept(this);
    }

    /** getValue */
    public double m_22135_() {
        if (dirty) {
            cachedValue = calculateValue();
            dirty = false;
        }
        return cachedValue;
    }

    private double calculateValue() {
        double base = baseValue;
        for (AttributeModifier m : modifiers.values()) {
            if (m.m_22217_() == AttributeModifier.Operation.ADDITION) base += m.m_22218_();
        }
        double value = base;
        for (AttributeModifier m : modifiers.values()) {
            if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_BASE) value += base * m.m_22218_();
        }
        for (AttributeModifier m : modifiers.values()) {
            if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL) value *= 1.0 + m.m_22218_();
        }
        return attribute.sanitizeValue(value);
    }
}
