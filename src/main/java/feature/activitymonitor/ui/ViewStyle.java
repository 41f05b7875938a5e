package feature.activitymonitor.ui;

/**
 * How an activity view is drawn: in the window's own look, or compact in a side bar.
 */
public enum ViewStyle {
    DEFAULT,
    COMPACT;

    /** Whether the view leaves out its borders and spacing. */
    public boolean isCompact() {
        return this == COMPACT;
    }
}
