package trader.extendedentry;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Watches the inline editor panel: when it changes size or is shown or hidden, the entry's
 * throttled resize request is scheduled.
 */
class ExtendedEntryResizeListener extends ComponentAdapter {
    final ExtendedEntry entry;

    ExtendedEntryResizeListener(ExtendedEntry entry) {
        this.entry = entry;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        ExtendedEntry.getResizeThrottle(entry).schedule();
    }

    @Override
    public void componentShown(ComponentEvent e) {
        ExtendedEntry.getResizeThrottle(entry).schedule();
    }

    @Override
    public void componentHidden(ComponentEvent e) {
        ExtendedEntry.getResizeThrottle(entry).schedule();
    }
}
