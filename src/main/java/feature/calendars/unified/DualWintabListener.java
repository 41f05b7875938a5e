/*
 * Presents two UnifiedCalendarModel instances as one listener registry and one toggle. Adding
 * listeners, removing listeners and setting the enabled state are each applied to the first model
 * and then the second.
 */
package feature.calendars.unified;

import veldaren.wintab.TabletRegistry;
import veldaren.wintab.Toggleable;
import veldaren.wintab.WintabEventListener;

class DualWintabListener implements TabletRegistry, Toggleable {

    private final UnifiedCalendarModel first;
    private final UnifiedCalendarModel second;
    final PercentLookup owner;

    public DualWintabListener(PercentLookup owner, UnifiedCalendarModel first, UnifiedCalendarModel second) {
        super();
        this.owner = owner;
        this.first = first;
        this.second = second;
    }

    @Override
    public void addListener(WintabEventListener listener) {
        first.addListener(listener);
        second.addListener(listener);
    }

    @Override
    public void removeListener(WintabEventListener listener) {
        first.removeListener(listener);
        second.removeListener(listener);
    }

    @Override
    public boolean isEnabled() {
        // Only the first model's state is reported; it matches the second only while both are
        // changed through setEnabled here.
        return first.isEnabled();
    }

    @Override
    public void setEnabled(boolean enabled) {
        first.setEnabled(enabled);
        second.setEnabled(enabled);
    }
}
