package com.talvevio.attributecore.util;

import com.talvevio.attributecore.compat.CuriosIntegration;
import com.talvevio.attributecore.compat.LegendaryTitlesIntegration;
import com.talvevio.attributecore.compat.RPGSetEffectsIntegration;
import com.google.common.collect.Multimap;

import java.util.Map;
import java.util.UUID;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Detects which items, effects, and other sources provide specific attribute modifiers to a player.
 */
public final class AttributeSources {

    private AttributeSources() {}

    /**
     * Extracts sources for all attributes the player has modifiers for.
     *
     * @param player     The player.
     * @param out        The map to populate.
     *                   Key: AttributeModifier UUID.
     *                   Value: Name of the slot/effect (e.g. "Main Hand", "Helmet", "Effect").
     */
    public static void extractAll(Player player, Map<UUID, String> out) {
        // Order matters. Later extractors use put and overwrite the label for the same modifier
        // UUID, so equipment labels replace effect labels.
        extractEffects(player, out);
        extractVanillaEquipment(player, out);

        // Each integration is called only when its mod is loaded, so its code is not reached
        // otherwise.
        if (ModList.get().isLoaded("curios")) {
            CuriosIntegration.extract(player, out);
        }
        if (ModList.get().isLoaded("rpgseteffects")) {
            RPGSetEffectsIntegration.extract(player, out);
        }
        if (ModList.get().isLoaded("legendarytitles")) {
            LegendaryTitlesIntegration.extract(player, out);
        }

        // Runs last and uses putIfAbsent, so it only labels modifiers that no earlier source
        // claimed.
        extractRelicsAndArtifacts(player, out);
    }

    /**
     * Detects attribute modifiers from active potion effects.
     */
    private static void extractEffects(Player player, Map<UUID, String> out) {
        for (MobEffectInstance inst : player.m_21220_()) {
            MobEffect effect = inst.m_19544_();
            // We iterate modifiers to find UUIDs.
            for (AttributeModifier mod : effect.m_19485_().values()) {
                // Keyed by modifier UUID, so modifiers sharing a UUID keep only the last label
                // written.
                out.put(mod.m_22209_(), "Effect");
            }
        }
    }

    /**
     * Detects attribute modifiers from vanilla equipment slots.
     */
    private static void extractVanillaEquipment(Player player, Map<UUID, String> out) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = player.m_6844_(slot);
            if (stack.m_41619_()) continue;

            // Map slot to friendly name
            String slotName = switch (slot) {
                case HEAD -> "Helmet";
                case CHEST -> "Chestplate";
                case LEGS -> "Leggings";
                case FEET -> "Boots";
                case MAINHAND -> "Main Hand";
                case OFFHAND -> "Off Hand";
            };

            // The stack's modifiers active for that slot
            Multimap<Attribute, AttributeModifier> modifiers = stack.m_41638_(slot);

            for (Map.Entry<Attribute, AttributeModifier> entry : modifiers.entries()) {
                out.put(entry.getValue().m_22209_(), slotName);
            }
        }
    }

    /**
     * Detects Relics and Artifact sets by inspecting attribute modifier names.
     */
    private static void extractRelicsAndArtifacts(Player player, Map<UUID, String> out) {
        for (Attribute attr : ForgeRegistries.ATTRIBUTES.getValues()) {
            AttributeInstance instance = player.m_21051_(attr);
            // Attributes the player has no instance for are skipped.
            if (instance == null) continue;

            for (AttributeModifier mod : instance.m_22122_()) {
                String name = mod.m_22214_();
                if (name == null) continue;

                // Recognised only by name prefix, so any modifier named with these prefixes gets
                // this label.
                if (name.startsWith("relic|")) {
                    out.putIfAbsent(mod.m_22209_(), "Relic");
                } else if (name.startsWith("artifact_set|")) {
                    out.putIfAbsent(mod.m_22209_(), "Set Artifact");
                }
            }
        }
    }
}
