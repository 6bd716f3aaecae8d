// Stand-in for Forge's GrindstoneEvent: the XP the grindstone gives when an item is placed or taken.
package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public abstract class GrindstoneEvent extends Event {
    private int xp;

    protected GrindstoneEvent(int xp) {
        this.xp = xp;
    }

    public int getXp() {
        return xp;
    }

    public void setXp(int xp) {
        this.xp = xp;
    }

    @Cancelable
    public static class OnPlaceItem extends GrindstoneEvent {
        public OnPlaceItem(int xp) {
            super(xp);
        }
    }

    @Cancelable
    public static class OnTakeItem extends GrindstoneEvent {
        public OnTakeItem(int xp) {
            super(xp);
        }
    }
}
