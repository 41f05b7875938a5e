package jfix;

/**
 * The schedule of a live broadcast as the server sends it: its title, whether it is on air now,
 * the next slot that can be reserved and whether the user reserved it, and when the broadcast is
 * next free to watch (Long.MAX_VALUE when not known).
 */
public final class ItemList {

    private final String title;
    private final boolean active;
    private final String nextSlot;
    private final boolean reserved;
    private final long nextFreeTime;

    public ItemList(String title, boolean active, String nextSlot, boolean reserved, long nextFreeTime) {
        this.title = title == null ? "" : title;
        this.active = active;
        this.nextSlot = nextSlot;
        this.reserved = reserved;
        this.nextFreeTime = nextFreeTime;
    }

    public String getTitle() {
        return title;
    }

    /** Whether the broadcast is on air now. */
    public boolean isActive() {
        return active;
    }

    /** The next slot that can be reserved; null when there is none. */
    public String getNextSlot() {
        return nextSlot;
    }

    /** Whether the user reserved the next slot. */
    public boolean isReserved() {
        return reserved;
    }

    /** When the broadcast is next free to watch, in milliseconds; Long.MAX_VALUE when not known. */
    public long getNextFreeTime() {
        return nextFreeTime;
    }

    @Override
    public String toString() {
        return title + (active ? " (on air)" : "") + (nextSlot != null ? " next " + nextSlot : "");
    }
}
