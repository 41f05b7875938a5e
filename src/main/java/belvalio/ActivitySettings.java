package belvalio;

import jcolumn.Layout;
import jcolumn.LayoutKeys;

/**
 * Settings of the activity sections (orders, log and selection list) shown under the windows
 * that have one, per kind of window.
 */
public class ActivitySettings {

    /** The columns and layout of one kind of window's activity section. */
    public static class Section {

        private Layout columns;
        private LayoutKeys orientation;

        public Section(Layout columns, LayoutKeys orientation) {
            this.columns = columns;
            this.orientation = orientation;
        }

        /** The columns the section's order table shows. */
        public Layout getColumns() {
            return columns;
        }

        public void setColumns(Layout columns) {
            this.columns = columns;
        }

        /** The layout the section's portfolio tables are set out in. */
        public LayoutKeys getOrientation() {
            return orientation;
        }

        public void setOrientation(LayoutKeys orientation) {
            this.orientation = orientation;
        }
    }

    private final Section scannerActivity = new Section(new Layout("ScannerActivity"), LayoutKeys.SCANNER);

    /** The activity section under the market scanner. */
    public Section getScannerActivity() {
        return scannerActivity;
    }

    private feature.activityevent.ActivityEventScope notificationScope = feature.activityevent.ActivityEventScope.ALWAYS;

    /** Which activity events are notified to the user; NEVER turns the notifications off. */
    public feature.activityevent.ActivityEventScope getNotificationScope() {
        return notificationScope;
    }

    public void setNotificationScope(feature.activityevent.ActivityEventScope scope) {
        notificationScope = scope == null ? feature.activityevent.ActivityEventScope.ALWAYS : scope;
    }
}
