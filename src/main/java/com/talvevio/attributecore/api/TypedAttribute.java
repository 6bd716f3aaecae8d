package com.talvevio.attributecore.api;

import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;

/**
 * A ranged attribute that also records whether its modifiers add to the base value or scale it.
 */
public class TypedAttribute extends RangedAttribute {
    
    /**
     * Each constant maps to one vanilla modifier operation; only addition and base multiplication
     * are offered.
     */
    public enum OperationType {
        ADDITION(AttributeModifier.Operation.ADDITION),
        MULTIPLY_BASE(AttributeModifier.Operation.MULTIPLY_BASE);
        
        private final AttributeModifier.Operation modifierOperation;
        
        OperationType(AttributeModifier.Operation op) {
            this.modifierOperation = op;
        }
        
        public AttributeModifier.Operation getModifierOperation() {
            return modifierOperation;
        }
    }
    
    private final OperationType operationType;
    
    public TypedAttribute(String descriptionId, double defaultValue, double min, double max, 
                          OperationType operationType) {
        super(descriptionId, defaultValue, min, max);
        this.operationType = operationType;
        this.m_22084_(true); // Make attribute syncable
    }
    
    /**
     * Get the operation type for this attribute
     */
    public OperationType getOperationType() {
        return operationType;
    }
    
    /**
     * Get the default operation for modifiers using this attribute
     */
    public AttributeModifier.Operation getDefaultOperation() {
        return operationType.getModifierOperation();
    }
    
    /**
     * Calculate the final value based on operation type
     */
    public double calculateFinalValue(double baseValue, double modifierValue) {
        // Worked example with base 10 and modifier 0.5: ADDITION gives 10.5, MULTIPLY_BASE gives
        // 15.
        return switch (operationType) {
            case ADDITION -> baseValue + modifierValue;
            case MULTIPLY_BASE -> baseValue * (1.0 + modifierValue);
        };
    }
    
    /**
     * Convert from input value to stored value
     */
    public double toStoredValue(double inputValue) {
        // Both conversions return the input unchanged, so stored and displayed values are the same
        // number.
        return inputValue;
    }
    
    /**
     * Convert from stored value to display value
     */
    public double toDisplayValue(double storedValue) {
        return storedValue;
    }
}
