/*
 * Priority the guardian angel provider gives its overlay entry.
 */
package com.talvevio.attributecore.client.overlays.guardianangel;

public class GuardianAngelOverlayConstants {
    private GuardianAngelOverlayConstants() {
    }

    public static final int PRIORITY = 130;
}
