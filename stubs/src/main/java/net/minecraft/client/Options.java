// Stand-in for Minecraft's Options: the vanilla key mappings the mod reads and the hide-GUI switch.
package net.minecraft.client;

import org.lwjgl.glfw.GLFW;

public class Options {
    /** hideGui (F1) */
    public boolean f_92062_;
    /** keyJump (space) */
    public final KeyMapping f_92089_ = new KeyMapping("key.jump", GLFW.GLFW_KEY_SPACE, "key.categories.movement");
    /** keyInventory (E) */
    public final KeyMapping f_92092_ = new KeyMapping("key.inventory", GLFW.GLFW_KEY_E, "key.categories.inventory");
    /** keyAttack (left mouse button, given the stand-in code -100) */
    public final KeyMapping f_92096_ = new KeyMapping("key.attack", -100, "key.categories.gameplay");
}
