package com.talvevio.attributecore.client.gui;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Utility class for categorizing attributes into logical groups.
 * Configuration file always takes precedence.
 */
public class AttributeCategories {

    /**
     * Attributes with no configured category show as UTILITY.
     */
    public enum Category {
        OFFENSIVE("attributecore.category.offensive"),
        DEFENSIVE("attributecore.category.defensive"),
        UTILITY("attributecore.category.utility"),
        /**
         * The key is empty because NONE has no tab and no label to show.
         */
        NONE(""); // Special category that excludes attributes from display

        private final String translationKey;

        Category(String translationKey) {
            this.translationKey = translationKey;
        }

        public String getTranslationKey() {
            return translationKey;
        }
    }

    // Category mappings loaded from config
    private static final Map<ResourceLocation, Category> CATEGORY_MAP = new HashMap<>();

    private AttributeCategories() {}

    /**
     * Applies config-based category overrides (COMPLETE REPLACEMENT).
     */
    public static void applyConfigOverrides(Map<ResourceLocation, Category> overrides) {
        // Cleared first, so each call fully replaces earlier mappings; an empty map sends every
        // attribute to UTILITY. NONE is kept: no tab shows it, so it excludes the attribute from
        // display.
        CATEGORY_MAP.clear();
        CATEGORY_MAP.putAll(overrides);
    }

    /**
     * Gets the category for a given attribute.
     * Returns UTILITY as default to match vanilla/unconfigured attributes.
     */
    public static Category getCategory(ResourceLocation attributeId) {
        return CATEGORY_MAP.getOrDefault(attributeId, Category.UTILITY);
    }

    /**
     * Gets the category for an attribute object.
     */
    public static Category getCategory(Attribute attribute) {
        ResourceLocation id = ForgeRegistries.ATTRIBUTES.getKey(attribute);
        // An attribute missing from the registry has no id and falls back to UTILITY.
        return id != null ? getCategory(id) : Category.UTILITY;
    }
}
