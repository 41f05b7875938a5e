package feature.performance;

import jtable.row.ToggleSelectionEvent;

/** Applies a row selection toggled in a performance view, after the toggle's own dispatch. */
final class SelectionUpdateTask implements Runnable {
    final PerformanceTracker tracker;
    final ToggleSelectionEvent event;

    SelectionUpdateTask(PerformanceTracker tracker, ToggleSelectionEvent event) {
        this.tracker = tracker;
        this.event = event;
    }

    @Override
    public void run() {
        PerformanceTracker.applySelection(tracker, event);
    }
}
