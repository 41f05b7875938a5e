package jtable.overline;

/**
 * Token passed when creating a DirtyRangeTracker: only code of this package that holds one (the
 * overline's repaint scheduling) creates trackers.
 */
final class TrackerAccess {

    static final TrackerAccess INSTANCE = new TrackerAccess();

    private TrackerAccess() {
    }
}
