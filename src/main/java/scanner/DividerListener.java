package scanner;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import trader.common.activity.ActivityView;
import trader.common.activity.ViewAction;

/**
 * Follows the divider between a scanner tab and its activity section: the tab's activity handler
 * learns each new location and the tab remembers it; the section selects its saved tab again
 * when it is opened from collapsed.
 */
class DividerListener implements PropertyChangeListener {

    private final ScannerTab2 tab;
    private final ActivityView activityView;

    DividerListener(ScannerTab2 tab, ActivityView activityView) {
        this.tab = tab;
        this.activityView = activityView;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (!(evt.getNewValue() instanceof Integer)) {
            return;
        }
        int location = (Integer) evt.getNewValue();
        // The handler is set only after the constructor's first divider moves.
        ViewAction handler = tab.getActivityHandler();
        if (handler != null) {
            handler.onDividerMoved(location);
        }
        tab.saveDividerPosition();
        if (location > 0 && evt.getOldValue() instanceof Integer && (Integer) evt.getOldValue() == 0) {
            activityView.applySettings();
        }
    }
}
