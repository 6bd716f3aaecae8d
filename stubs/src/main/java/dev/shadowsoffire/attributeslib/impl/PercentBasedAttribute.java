// Stand-in for Apothic Attributes' PercentBasedAttribute: a ranged attribute whose value reads as a percent.
package dev.shadowsoffire.attributeslib.impl;

import net.minecraft.world.entity.ai.attributes.RangedAttribute;

public class PercentBasedAttribute extends RangedAttribute {
    public PercentBasedAttribute(String descriptionId, double defaultValue, double min, double max) {
        super(descriptionId, defaultValue, min, max);
    }
}
