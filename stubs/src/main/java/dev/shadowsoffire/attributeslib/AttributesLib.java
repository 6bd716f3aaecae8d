// Stand-in for Apothic Attributes (mod id attributeslib): registers its percent-based crit chance when the run declares the mod.
package dev.shadowsoffire.attributeslib;

import dev.shadowsoffire.attributeslib.api.PercentBasedAttribute;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

public final class AttributesLib {
    public static final String MODID = "attributeslib";
    /** attributeslib:crit_chance, null while the mod is absent. */
    public static Attribute CRIT_CHANCE;

    private AttributesLib() {}

    private static final class PercentAttribute extends RangedAttribute implements PercentBasedAttribute {
        PercentAttribute(String descriptionId, double defaultValue, double min, double max) {
            super(descriptionId, defaultValue, min, max);
        }
    }

    /** Registers the mod's attributes (the stand-in's bootstrap calls it once the loaded mods are known). */
    public static void bootstrap() {
        if (!ModList.get().isLoaded(MODID) || CRIT_CHANCE != null) return;
        CRIT_CHANCE = new PercentAttribute("attribute.name.attributeslib.crit_chance", 0.05, 0.0, 10.0).m_22084_(true);
        ForgeRegistries.ATTRIBUTES.register(new ResourceLocation(MODID, "crit_chance"), CRIT_CHANCE);
    }
}
