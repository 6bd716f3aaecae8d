package com.talvevio.attributecore.menu;

import com.talvevio.attributecore.init.ModMenus;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;

/**
 * A menu with no slots. It only carries the summary numbers of the attribute screen from the server
 * to the client, through data slots.
 */
public class AttributeMenu extends AbstractContainerMenu {
    /**
     * Data slots sync only 16 bits, so each value takes two slots: the high half, then the low
     * half. The three values are world days, play time ticks and deaths, in that order.
     */
    private static final int DATA_COUNT = 6;

    private final ContainerData data;

    public AttributeMenu(int id, Inventory inv) {
        super(ModMenus.ATTRIBUTE_MENU.get(), id);
        // The server reads the live values; the client keeps what the server sent.
        this.data = inv.f_35978_ instanceof ServerPlayer player ? new PlayerSummary(player) : new SimpleContainerData(DATA_COUNT);
        this.m_38884_(data);
    }

    public long getWorldDays() {
        return read(0);
    }

    public long getPlayTimeTicks() {
        return read(2);
    }

    public int getDeaths() {
        return (int) read(4);
    }

    private long read(int slot) {
        return ((long) (data.m_6413_(slot) & 0xFFFF) << 16) | (data.m_6413_(slot + 1) & 0xFFFF);
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }

    private static final class PlayerSummary implements ContainerData {
        private final ServerPlayer player;

        private PlayerSummary(ServerPlayer player) {
            this.player = player;
        }

        @Override
        public int m_6413_(int index) {
            long value = switch (index / 2) {
                case 0 -> player.m_9236_().m_46468_() / 24000L;
                case 1 -> player.m_8951_().m_13015_(Stats.f_12988_.m_12902_(Stats.f_12929_));
                default -> player.m_8951_().m_13015_(Stats.f_12988_.m_12902_(Stats.f_12935_));
            };
            // Values past 32 bits are capped instead of wrapping.
            value = Math.min(value, 0xFFFFFFFFL);
            return (int) (index % 2 == 0 ? value >>> 16 : value) & 0xFFFF;
        }

        @Override
        public void m_8050_(int index, int value) {
        }

        @Override
        public int m_6499_() {
            return DATA_COUNT;
        }
    }
}
