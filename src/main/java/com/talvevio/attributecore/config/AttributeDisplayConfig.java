/*
 * Keeps per-attribute overrides of category and display type, stored as a JSON list of
 * "id|CATEGORY|TYPE" strings in config/talvevio/Attributecore/attribute_display.json. loadOrCreate
 * clears both maps and creates the file if it is missing, from a bundled default or else from the
 * attribute registry. It then parses every entry, appends lines for registered attributes not yet
 * listed, saves only if it appended any, and passes both maps to AttributeCategories and
 * AttributeFormatter. The maps are static and shared between calls, so reload simply runs the
 * whole load again.
 */
package com.talvevio.attributecore.config;

import com.talvevio.attributecore.AttributeCore;
import com.talvevio.attributecore.client.gui.AttributeCategories;
import com.talvevio.attributecore.client.gui.AttributeFormatter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;

public final class AttributeDisplayConfig {
    public enum DisplayType {
        DEFAULT,
        FLAT,
        PERCENT
    }

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    /**
     * The anonymous TypeToken subclass keeps the List<String> generic type, which Gson needs in
     * order to read the array as strings.
     */
    private static final Type TYPE = new TypeToken<List<String>>() {
    }.getType();
    private static final Path CONFIG_FILE = FMLPaths.CONFIGDIR.get()
            .resolve("talvevio")
            .resolve("Attributecore")
            .resolve("attribute_display.json");
    private static final String DEFAULT_CONFIG_PATH = "/assets/attributecore/default_attribute_display.json";
    private static final Map<ResourceLocation, AttributeCategories.Category> CATEGORY_OVERRIDES = new HashMap<>();
    private static final Map<ResourceLocation, DisplayType> DISPLAY_OVERRIDES = new HashMap<>();

    private AttributeDisplayConfig() {
    }

    public static void loadOrCreate() {
        // Clearing first means entries deleted from the file do not survive a reload.
        CATEGORY_OVERRIDES.clear();
        DISPLAY_OVERRIDES.clear();
        try {
            Files.createDirectories(CONFIG_FILE.getParent());
            if (!Files.exists(CONFIG_FILE)) {
                copyDefaultConfig();
            }
            List<String> entries = readEntries();
            // Gson returns null for an empty file, which is treated as an empty list so that every
            // registered attribute gets appended.
            if (entries == null) {
                entries = new ArrayList<>();
            }
            parseEntries(entries);
            // This runs after parsing so that ids already listed are skipped; a file naming only
            // one attribute gains a line for every other registered one.
            boolean changed = appendMissingAttributes(entries);
            if (changed) {
                saveEntries(entries);
            }
            // An IOException or malformed JSON anywhere above skips both calls.
            AttributeCategories.applyConfigOverrides(CATEGORY_OVERRIDES);
            AttributeFormatter.applyConfigOverrides(DISPLAY_OVERRIDES);
        } catch (IOException | JsonParseException e) {
            AttributeCore.LOGGER.error("Failed to load attribute_display.json", e);
        }
    }

    private static List<String> readEntries() throws IOException {
        try (Reader reader = Files.newBufferedReader(CONFIG_FILE)) {
            return GSON.fromJson(reader, TYPE);
        }
    }

    private static void saveEntries(List<String> entries) throws IOException {
        // The caller's list is sorted in place, ignoring case, so "b|..." follows "A|..." in the
        // saved file.
        entries.sort(String::compareToIgnoreCase);
        try (Writer writer = Files.newBufferedWriter(CONFIG_FILE)) {
            GSON.toJson(entries, writer);
        }
    }

    private static void parseEntries(List<String> entries) {
        for (String entry : entries) {
            parseEntry(entry);
        }
    }

    private static boolean appendMissingAttributes(List<String> entries) {
        boolean changed = false;
        for (Attribute attribute : ForgeRegistries.ATTRIBUTES.getValues()) {
            ResourceLocation attributeId = ForgeRegistries.ATTRIBUTES.getKey(attribute);
            // Only ids that parsed into CATEGORY_OVERRIDES count as listed, so an id whose line
            // was rejected is appended again as a new line beside the rejected one.
            if (attributeId == null || CATEGORY_OVERRIDES.containsKey(attributeId)) {
                continue;
            }
            AttributeCategories.Category category = AttributeCategories.getCategory(attributeId);
            DisplayType displayType = AttributeFormatter.getDefaultDisplayType(attribute);
            entries.add(attributeId.toString() + "|" + category.name() + "|" + displayType.name());
            CATEGORY_OVERRIDES.put(attributeId, category);
            // Filling the maps here lets the new defaults apply in this same load without reading
            // the file again.
            DISPLAY_OVERRIDES.put(attributeId, displayType);
            changed = true;
        }
        return changed;
    }

    private static void copyDefaultConfig() {
        try (InputStream inputStream = AttributeDisplayConfig.class.getResourceAsStream(DEFAULT_CONFIG_PATH)) {
            if (inputStream == null) {
                AttributeCore.LOGGER.warn("Default attribute display config not found: {}", DEFAULT_CONFIG_PATH);
                // With no bundled resource, the file is built from the attribute registry instead.
                generateDefaultConfig();
                return;
            }
            // REPLACE_EXISTING lets the copy succeed even if the file appeared after the existence
            // check.
            Files.copy(inputStream, CONFIG_FILE, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            AttributeCore.LOGGER.error("Failed to copy default attribute_display.json", e);
            generateDefaultConfig();
        }
    }

    /**
     * Writes a line for every registered attribute, using the same defaults as
     * appendMissingAttributes. A failed write is only logged; loadOrCreate's read of the absent
     * file then throws and is caught there, so no overrides are applied.
     */
    private static void generateDefaultConfig() {
        try {
            List<String> entries = new ArrayList<>();
            for (Attribute attribute : ForgeRegistries.ATTRIBUTES.getValues()) {
                ResourceLocation attributeId = ForgeRegistries.ATTRIBUTES.getKey(attribute);
                if (attributeId == null) {
                    continue;
                }
                AttributeCategories.Category category = AttributeCategories.getCategory(attributeId);
                DisplayType displayType = AttributeFormatter.getDefaultDisplayType(attribute);
                entries.add(attributeId.toString() + "|" + category.name() + "|" + displayType.name());
            }
            saveEntries(entries);
        } catch (IOException e) {
            AttributeCore.LOGGER.error("Failed to generate attribute_display.json", e);
        }
    }

    private static void parseEntry(String entry) {
        if (entry == null || entry.isBlank()) {
            return;
        }
        // The pipe is escaped because split takes a regex, and trailing empty parts are dropped,
        // so "a|b|" yields two parts and is rejected.
        String[] parts = entry.split("\\|");
        if (parts.length != 3) {
            AttributeCore.LOGGER.warn("Invalid attribute display entry: {}", entry);
            return;
        }
        // Parts are trimmed first, so spaces around the separators are allowed; a null from
        // m_135820_ rejects the entry.
        ResourceLocation attributeId = ResourceLocation.m_135820_(parts[0].trim());
        if (attributeId == null) {
            AttributeCore.LOGGER.warn("Invalid attribute id: {}", parts[0]);
            return;
        }
        // Both values are parsed before either is checked, so a bad category is reported ahead of
        // a bad display type.
        AttributeCategories.Category category = parseCategory(parts[1].trim());
        DisplayType displayType = parseDisplayType(parts[2].trim());
        if (category == null) {
            AttributeCore.LOGGER.warn("Invalid category in entry: {}", entry);
            return;
        }
        if (displayType == null) {
            AttributeCore.LOGGER.warn("Invalid display type in entry: {}", entry);
            return;
        }
        // A later line for the same id overwrites an earlier one.
        CATEGORY_OVERRIDES.put(attributeId, category);
        DISPLAY_OVERRIDES.put(attributeId, displayType);
    }

    private static AttributeCategories.Category parseCategory(String value) {
        try {
            // Upper-casing makes the match case-insensitive, so "percent" reads as PERCENT, and an
            // unknown name returns null instead of throwing.
            return AttributeCategories.Category.valueOf(value.toUpperCase());
        } catch (IllegalArgumentException ignored) {
            return null;
        }
    }

    private static DisplayType parseDisplayType(String value) {
        try {
            return DisplayType.valueOf(value.toUpperCase());
        } catch (IllegalArgumentException ignored) {
            return null;
        }
    }

    public static void reload() {
        loadOrCreate();
    }
}
