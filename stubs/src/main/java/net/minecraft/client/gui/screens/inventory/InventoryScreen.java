// Stand-in for Minecraft's InventoryScreen: the player's inventory panel with the player drawn in it.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class InventoryScreen extends AbstractContainerScreen<AbstractContainerMenu> {
    private final Player player;

    public InventoryScreen(Player player) {
        super(new InventoryMenu(), player.m_150109_(), Component.m_237115_("container.crafting"));
        this.player = player;
        this.f_97728_ = 97;
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, 0xFFC6C6C6);
        graphics.m_280509_(f_97735_ + 26, f_97736_ + 8, f_97735_ + 75, f_97736_ + 78, 0xFF000000);
        m_274545_(graphics, f_97735_ + 51, f_97736_ + 75, 30, f_97735_ + 51 - mouseX, f_97736_ + 25 - mouseY, player);
    }

    /** renderEntityInInventoryFollowsMouse: the entity as a plain figure of its size at the scale, feet at (x, y). */
    public static void m_274545_(GuiGraphics graphics, int x, int y, int scale, float mouseX, float mouseY, LivingEntity entity) {
        int halfWidth = Math.round(scale * 0.3f);
        int height = Math.round(scale * 1.8f);
        graphics.m_280509_(x - halfWidth, y - height, x + halfWidth, y, 0xFF3C6EB4);
        graphics.m_280509_(x - halfWidth, y - height, x + halfWidth, y - height + scale / 2, 0xFFE0AC69);
    }

    /** The player's own inventory menu (window 0), which never closes on the server. */
    private static final class InventoryMenu extends AbstractContainerMenu {
        private InventoryMenu() {
            super(null, 0);
        }

        @Override
        public boolean m_6875_(Player player) {
            return true;
        }

        @Override
        public ItemStack m_7648_(Player player, int index) {
            return ItemStack.f_41583_;
        }
    }
}
