package com.talvevio.attributecore.loot;

import com.talvevio.attributecore.AttributeCore;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Loads MF injection config files from /data/<namespace>/mf_inject/.
 * Supports multi-file registration with merge/replace logic via top-level "replace: true".
 */
public class MFInjectLoader extends SimpleJsonResourceReloadListener {

    private static final Gson GSON = new Gson();
    /**
     * This map is rebuilt on every reload, and MFInjectHandler reads it through getConfigFor.
     */
    private final Map<ResourceLocation, MFInjectConfig> configsByTarget = new HashMap<>();

    public MFInjectLoader() {
        super(GSON, "mf_inject");
    }

    protected void apply(Map<ResourceLocation, JsonElement> map, ResourceManager resourceManager,
                         ProfilerFiller profiler) {
        // Clearing first drops configs whose files were removed since the last reload.
        configsByTarget.clear();

        // Files are handled in this map's iteration order. A replace file discards what was merged
        // before it for the same target, but later non-replace files still merge into it.
        for (Map.Entry<ResourceLocation, JsonElement> entry : map.entrySet()) {
            try {
                JsonObject json = entry.getValue().getAsJsonObject();

                ResourceLocation target = new ResourceLocation(json.get("target").getAsString());
                boolean replace = json.has("replace") && json.get("replace").getAsBoolean();

                // Because a merge keeps the higher chance, a file that leaves out
                // activation_chance still raises a lower merged value to 0.7.
                float activationChance = 0.7f;
                if (json.has("activation_chance")) {
                    activationChance = json.get("activation_chance").getAsFloat();
                }

                // Parse rolls_by_mf thresholds (sorted ascending by the TreeMap)
                Map<Integer, MFInjectConfig.RollRange> rollsByMF = new HashMap<>();
                if (json.has("rolls_by_mf")) {
                    JsonObject rollsObj = json.getAsJsonObject("rolls_by_mf");
                    for (Map.Entry<String, JsonElement> rollEntry : rollsObj.entrySet()) {
                        // Keys must be integer strings. A key such as "12.5" throws, and the whole
                        // file is skipped.
                        int mfThreshold = Integer.parseInt(rollEntry.getKey());
                        JsonElement value = rollEntry.getValue();

                        int min, max;
                        if (value.isJsonObject()) {
                            JsonObject rangeObj = value.getAsJsonObject();
                            min = rangeObj.get("min").getAsInt();
                            max = rangeObj.get("max").getAsInt();
                        } else {
                            // A bare number such as 3 becomes a fixed range of 3 to 3.
                            min = max = value.getAsInt();
                        }

                        rollsByMF.put(mfThreshold, new MFInjectConfig.RollRange(min, max));
                    }
                } else {
                    // Default: always 1 roll
                    rollsByMF.put(0, new MFInjectConfig.RollRange(1, 1));
                }

                // Parse pool entries
                List<MFInjectEntry> pool = new ArrayList<>();
                if (json.has("pool")) {
                    JsonArray poolArray = json.getAsJsonArray("pool");
                    for (JsonElement e : poolArray) {
                        JsonObject obj = e.getAsJsonObject();

                        Item item = ForgeRegistries.ITEMS.getValue(
                            new ResourceLocation(obj.get("item").getAsString()));
                        // An unknown id, which the registry answers with air, skips only this entry. A
                        // missing count_min, count_max, required_mf or weight field throws and drops
                        // the whole file.
                        if (item == Items.f_41852_) continue;

                        int countMin = obj.get("count_min").getAsInt();
                        int countMax = obj.get("count_max").getAsInt();
                        int requiredMF = obj.get("required_mf").getAsInt();
                        int weight = obj.get("weight").getAsInt();

                        pool.add(new MFInjectEntry(item, countMin, countMax, requiredMF, weight));
                    }
                }

                MFInjectConfig newConfig = new MFInjectConfig(target, activationChance, rollsByMF, pool);

                if (replace) {
                    configsByTarget.put(target, newConfig);
                } else {
                    MFInjectConfig existing = configsByTarget.get(target);
                    if (existing != null) {
                        // mergeConfigs changes the stored config in place, and newConfig is then
                        // discarded.
                        mergeConfigs(existing, newConfig);
                    } else {
                        configsByTarget.put(target, newConfig);
                    }
                }

            } catch (Exception e) {
                // Skip malformed files — one bad file shouldn't break all inject config
                AttributeCore.LOGGER.error("Skipped malformed MF inject file {}", entry.getKey(), e);
            }
        }
    }

    /**
     * Pool entries are appended without deduplication. An item listed in two files appears twice,
     * so its weight counts twice.
     */
    private void mergeConfigs(MFInjectConfig base, MFInjectConfig incoming) {
        // Use max activation chance
        base.activationChance = Math.max(base.activationChance, incoming.activationChance);

        // Merge roll thresholds
        for (Map.Entry<Integer, MFInjectConfig.RollRange> roll : incoming.rollsByMF.entrySet()) {
            // Example: ranges 1 to 3 and 2 to 2 at the same threshold merge to 2 to 3.
            MFInjectConfig.RollRange existing = base.rollsByMF.get(roll.getKey());
            if (existing == null) {
                base.rollsByMF.put(roll.getKey(), roll.getValue());
            } else {
                // Take the larger min and the larger max
                int newMin = Math.max(existing.min, roll.getValue().min);
                int newMax = Math.max(existing.max, roll.getValue().max);
                base.rollsByMF.put(roll.getKey(), new MFInjectConfig.RollRange(newMin, newMax));
            }
        }

        // Append pool entries
        base.pool.addAll(incoming.pool);
    }

    /**
     * Get the inject config for a given loot table.
     *
     * @param lootTable The loot table resource location
     * @return The MFInjectConfig, or null if no config exists for this loot table
     */
    public MFInjectConfig getConfigFor(ResourceLocation lootTable) {
        return configsByTarget.get(lootTable);
    }

    /**
     * Check if any config exists for this loot table.
     */
    public boolean hasConfigFor(ResourceLocation lootTable) {
        return configsByTarget.containsKey(lootTable);
    }

    // Reload entry point; delegates to apply
    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> map, ResourceManager manager, ProfilerFiller filler) {
        apply(map, manager, filler);
    }
}
