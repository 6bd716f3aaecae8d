package com.talvevio.attributecore.client.gui;

import com.talvevio.attributecore.config.AttributeDisplayConfig.DisplayType;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Utility class for formatting attribute values for display.
 * Shows attribute values as percentages or flat values based on config.
 */
public class AttributeFormatter {

    // Display type overrides from config
    private static final Map<ResourceLocation, DisplayType> DISPLAY_OVERRIDES = new HashMap<>();
    
    /**
     * Applies config-based display type overrides.
     */
    public static void applyConfigOverrides(Map<ResourceLocation, DisplayType> overrides) {
        // Replaces rather than merges: ids left out of the new map go back to their default
        // display type.
        DISPLAY_OVERRIDES.clear();
        DISPLAY_OVERRIDES.putAll(overrides);
    }

    /**
     * Determines if an attribute should display as a percentage based on its type.
     */
    public static DisplayType getDefaultDisplayType(Attribute attribute) {
        // Checks run in order: the special case above, then the id checks, then the reflection
        // check. An unregistered attribute skips the id checks but still gets the reflection
        // check.
        if (attribute == null) return DisplayType.FLAT;
        
        // Special case: MOVEMENT_SPEED should display as percentage but add as flat to vanilla
        if (attribute.equals(Attributes.f_22279_)) {
            return DisplayType.PERCENT;
        }
        
        // Get the attribute's resource location for comparison
        ResourceLocation attrId = ForgeRegistries.ATTRIBUTES.getKey(attribute);
        if (attrId != null) {
            // Check if it's a vanilla "base" percentage attribute
            if (attrId.equals(ForgeRegistries.ATTRIBUTES.getKey(Attributes.f_22278_))) {
                return DisplayType.PERCENT; // Knockback Resistance: 0-100% (e.g., 0.4 = 40%)
            }
            
            // Check if it's swim speed (percentage multiplier where 1.0 = 100%)
            // Compare the result of ForgeMod.SWIM_SPEED.getId() with our attribute id
            if (attrId.equals(ForgeMod.SWIM_SPEED.getId())) {
                return DisplayType.PERCENT; // Swim speed: 1.0 = 100%, 1.5 = 150%
            }
        }
        
        // Check if it is an ApothicAttributes PercentBasedAttribute
        if (isApothicPercent(attribute)) {
            return DisplayType.PERCENT;
        }

        return DisplayType.FLAT;
    }

    /**
     * Formats an attribute instance value as a string for display.
     * Automatically shows as percentage with % symbol or flat with no symbol.
     */
    public static String format(AttributeInstance instance) {
        // A null instance shows as "0".
        if (instance == null) return "0";
        return format(instance.m_22099_(), instance.m_22135_());
    }

    /**
     * Formats an attribute value with the correct display type.
     * Percentage-based values are multiplied by 100 and show % symbol.
     * Flat values show integers without decimals, and only show decimals when needed.
     */
    public static String format(Attribute attr, double value) {
        if (attr == null) return formatFlat(value);

        // Get the attribute's resource location
        ResourceLocation attrId = ForgeRegistries.ATTRIBUTES.getKey(attr);
        
        // Check for config override first
        DisplayType displayType = attrId != null ? DISPLAY_OVERRIDES.get(attrId) : null;
        
        // Fall back to default if no override
        if (displayType == null) {
            // An override, PERCENT or FLAT, always wins over the default.
            displayType = getDefaultDisplayType(attr);
        }
        
        if (displayType == DisplayType.PERCENT) {
            // Special handling for movement speed to show actual % of base speed
            if (attr.equals(Attributes.f_22279_)) {
                // Even under a PERCENT override this attribute is shown relative to 0.1, not
                // multiplied by 100.
                return formatMovementSpeedPercent(value);
            }
            return formatPercent(value);
        }
        
        return formatFlat(value);
    }

    /**
     * Formats an attribute delta value (the modifier bonus) with the correct sign.
     * For percentage attributes: +5%, for flat attributes: +5
     */
    public static String formatDelta(Attribute attr, double baseValue, double delta) {
        // Type resolution matches format; the sign comes from the delta alone.
        if (attr == null) return formatSignedFlat(delta);

        // Get the attribute's resource location
        ResourceLocation attrId = ForgeRegistries.ATTRIBUTES.getKey(attr);
        
        // Check for config override first
        DisplayType displayType = attrId != null ? DISPLAY_OVERRIDES.get(attrId) : null;
        
        // Fall back to default if no override
        if (displayType == null) {
            displayType = getDefaultDisplayType(attr);
        }
        
        if (displayType == DisplayType.PERCENT) {
            // Special handling for movement speed to show actual % of base speed
            if (attr.equals(Attributes.f_22279_)) {
                return formatMovementSpeedDeltaPercent(delta);
            }
            return formatSignedPercent(delta);
        }
        
        return formatSignedFlat(delta);
    }

    /**
     * Formats a flat value without percentage symbol.
     * Whole numbers show as integers (5, 10, 100).
     * Decimals show with minimal places (5.5, 10.25).
     */
    private static String formatFlat(double value) {
        // Values outside int range never equal their cast and take the decimal path.
        if (value == (int) value) {
            return String.format("%d", (int) value);
        } else {
            // Show up to 2 decimal places, but only as needed
            String formatted = String.format(Locale.ROOT, "%.2f", value);
            // Remove trailing zeros
            formatted = formatted.replaceAll("0+$", "");
            // Remove trailing decimal point if it's now at the end
            formatted = formatted.replaceAll("\\.$", "");
            // 5.5 gives "5.50" and then "5.5"; 10.001 gives "10.00", then "10.", then "10".
            return formatted;
        }
    }

    /**
     * Formats a flat value with sign and no percentage symbol.
     */
    private static String formatSignedFlat(double value) {
        // Only positives get "+"; negatives keep their own "-" and zero has no sign.
        String sign = value > 0 ? "+" : "";
        if (value == (int) value) {
            return sign + String.format("%d", (int) value);
        } else {
            String formatted = String.format(Locale.ROOT, "%.2f", value);
            formatted = formatted.replaceAll("0+$", "");
            formatted = formatted.replaceAll("\\.$", "");
            return sign + formatted;
        }
    }

    /**
     * Formats a percentage value with % symbol.
     * Whole percentages show as integers (5%, 10%, 100%).
     * Decimals show with at most one place (5.5%).
     */
    private static String formatPercent(double value) {
        // 0.125 becomes 12.5 and prints "12.5%"; 1.5 prints "150%".
        double percentValue = value * 100;
        if (percentValue == Math.floor(percentValue)) {
            return String.format("%.0f%%", percentValue);
        } else {
            // Show up to 1 decimal place, but only as needed
            String formatted = String.format(Locale.ROOT, "%.1f%%", percentValue);
            // Remove trailing zeros before %
            formatted = formatted.replaceAll("0+%", "%");
            // Remove trailing decimal point if it's now before %
            formatted = formatted.replaceAll("\\.%", "%");
            // 12.96 gives "13.0%", then "13.%", then "13%", so values a hair off a whole number
            // still print as whole.
            return formatted;
        }
    }

    /**
     * Formats a signed percentage value with + sign and % symbol.
     */
    private static String formatSignedPercent(double value) {
        double percentValue = value * 100;
        String sign = percentValue > 0 ? "+" : "";
        if (percentValue == Math.floor(percentValue)) {
            return sign + String.format("%.0f%%", percentValue);
        } else {
            String formatted = String.format(Locale.ROOT, "%.1f%%", percentValue);
            formatted = formatted.replaceAll("0+%", "%");
            formatted = formatted.replaceAll("\\.%", "%");
            return sign + formatted;
        }
    }

    /**
     * Formats movement speed as percentage of vanilla base speed (0.1).
     * For example, 0.2 speed = 200% of base movement speed.
     */
    private static String formatMovementSpeedPercent(double value) {
        // Vanilla player base movement speed is 0.1
        final double VANILLA_BASE_SPEED = 0.1;
        // Uses the fixed 0.1, not the entity's own base: 0.13 shows as 130% and 0.05 as 50%.
        double percentOfBase = (value / VANILLA_BASE_SPEED) * 100;
        
        if (percentOfBase == Math.floor(percentOfBase)) {
            return String.format("%.0f%%", percentOfBase);
        } else {
            // Division often lands just off a whole number; %.1f rounds it and the trimming turns
            // "130.0%" into "130%".
            String formatted = String.format(Locale.ROOT, "%.1f%%", percentOfBase);
            formatted = formatted.replaceAll("0+%", "%");
            formatted = formatted.replaceAll("\\.%", "%");
            return formatted;
        }
    }

    /**
     * Formats movement speed delta as percentage of vanilla base speed.
     * Converts the flat delta value to percentage of vanilla's 0.1 base speed.
     */
    private static String formatMovementSpeedDeltaPercent(double delta) {
        // Vanilla player base movement speed is 0.1
        final double VANILLA_BASE_SPEED = 0.1;
        // A delta of 0.02 shows as "+20%".
        double percentOfBase = (delta / VANILLA_BASE_SPEED) * 100;
        
        String sign = percentOfBase > 0 ? "+" : "";
        if (percentOfBase == Math.floor(percentOfBase)) {
            return sign + String.format("%.0f%%", percentOfBase);
        } else {
            String formatted = String.format(Locale.ROOT, "%.1f%%", percentOfBase);
            formatted = formatted.replaceAll("0+%", "%");
            formatted = formatted.replaceAll("\\.%", "%");
            return sign + formatted;
        }
    }

    /**
     * Checks if an attribute is an ApothicAttributes PercentBasedAttribute (a RangedAttribute subclass).
     */
    private static boolean isApothicPercent(Attribute attr) {
        try {
            // Looked up by name so there is no compile-time dependency on that library; when the
            // class is absent the answer is false.
            Class<?> percentClass = Class.forName("dev.shadowsoffire.attributeslib.impl.PercentBasedAttribute");
            return percentClass.isInstance(attr);
        } catch (ClassNotFoundException e) {
            return false; // ApothicAttributes not present
        }
    }

    /**
     * Gets the appropriate color for displaying an attribute value.
     * Green text for percentage-based, white for flat-based.
     */
    public static int getColor(AttributeInstance instance) {
        if (instance == null) return 0xFFFFFF;
        // 0x55FF55 is green and 0xFFFFFF is white; a null instance is white.
        return isPercentBased(instance.m_22099_()) ? 0x55FF55 : 0xFFFFFF;
    }

    /**
     * Checks if an attribute instance should be displayed as a percentage.
     */
    public static boolean isPercentBased(AttributeInstance instance) {
        return instance != null && isPercentBased(instance.m_22099_());
    }

    /**
     * Checks if an attribute should be displayed as a percentage.
     * Used for color coding and other logic that needs to know the display type.
     */
    public static boolean isPercentBased(Attribute attr) {
        // Overrides decide first in both directions; only ids without one use the default rules.
        if (attr == null) return false;
        
        ResourceLocation attrId = ForgeRegistries.ATTRIBUTES.getKey(attr);
        DisplayType displayType = attrId != null ? DISPLAY_OVERRIDES.get(attrId) : null;
        
        if (displayType == DisplayType.PERCENT) {
            return true;
        }
        if (displayType == DisplayType.FLAT) {
            return false;
        }
        
        // No override - use default logic
        return getDefaultDisplayType(attr) == DisplayType.PERCENT;
    }
}
