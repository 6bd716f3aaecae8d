// Stand-in for Minecraft's client singleton: the local player, its level and the font.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static Minecraft instance;

    /** player */
    public LocalPlayer f_91074_;
    /** level */
    public ClientLevel f_91073_;
    /** font */
    public final Font f_91062_ = new Font();

    /** getInstance: null until the stand-in starts its client. */
    public static Minecraft m_91087_() {
        return instance;
    }

    public static Minecraft start() {
        instance = new Minecraft();
        return instance;
    }
}
