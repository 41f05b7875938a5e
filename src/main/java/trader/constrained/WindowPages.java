package trader.constrained;

import trader.common.DesktopConfig;
import trader.common.WindowCollection;
import trader.common.WindowRegistry;

/**
 * The window slots of a launcher: at most a limit of windows, each in a slot of the launcher's
 * kind. A free slot is given while fewer windows are open than the limit.
 */
public class WindowPages {

    private final ConstrainedWindowLauncher launcher;
    private final int limit;
    private final WindowCollection windows;

    public WindowPages(ConstrainedWindowLauncher launcher, int limit) {
        this.launcher = launcher;
        this.limit = limit;
        this.windows = new WindowCollection(limit);
    }

    public int getLimit() {
        return limit;
    }

    /** The number of the launcher's windows now open. */
    public int getOpenCount() {
        return launcher.findWindows().size();
    }

    /** A new slot for one more window; null when the limit is reached. */
    public DesktopConfig getFreeSlot() {
        if (getOpenCount() >= limit) {
            return null;
        }
        DesktopConfig slot = new DesktopConfig(launcher.getWindowId(), launcher.getSlotKind());
        slot.setNew(true);
        return slot;
    }

    /** A walk over the slots that hold a window. */
    public WindowRegistry iterator() {
        return windows.windowIterator();
    }

    public WindowCollection getWindows() {
        return windows;
    }
}
