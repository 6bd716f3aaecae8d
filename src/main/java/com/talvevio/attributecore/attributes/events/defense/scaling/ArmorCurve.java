package com.talvevio.attributecore.attributes.events.defense.scaling;

/**
 * Deprecated: armor (attribute value) no longer reduces damage through this class.
 *
 * DamageCalculatorMixin does not call this.
 */
@Deprecated
public class ArmorCurve {

    private ArmorCurve() {}

    /**
     * @deprecated use ProtectionCurve for enchant-based protection only.
     */
    @Deprecated
    public static float getReduction(float armor) {
        // Always zero, so any remaining caller gets no damage reduction from armor through this
        // method.
        return 0.0F;
    }
}
