// Stand-in for Apothic Attributes (mod id attributeslib): registers its percent-based crit chance and adds it to players when the run declares the mod.
package dev.shadowsoffire.attributeslib;

import dev.shadowsoffire.attributeslib.impl.PercentBasedAttribute;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

public final class AttributesLib {
    public static final String MODID = "attributeslib";
    /** attributeslib:crit_chance, null while the mod is absent. */
    private static Attribute CRIT_CHANCE;

    private AttributesLib() {}

    /** Registers the mod's attributes and its listener on the mod bus (the stand-in's bootstrap calls it once the loaded mods are known). */
    public static void bootstrap(IEventBus modBus) {
        if (!ModList.get().isLoaded(MODID) || CRIT_CHANCE != null) return;
        CRIT_CHANCE = new PercentBasedAttribute("attribute.name.attributeslib.crit_chance", 0.05, 0.0, 10.0).m_22084_(true);
        ForgeRegistries.ATTRIBUTES.register(new ResourceLocation(MODID, "crit_chance"), CRIT_CHANCE);
        modBus.addListener(AttributesLib::applyAttribs);
    }

    /** The mod gives players its attributes. */
    private static void applyAttribs(EntityAttributeModificationEvent event) {
        event.add(EntityType.f_20532_, CRIT_CHANCE);
    }
}
