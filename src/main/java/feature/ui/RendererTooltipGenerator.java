package feature.ui;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;

/**
 * The application-wide event listener of a DismissTracker: hands every event to the tracker.
 */
final class RendererTooltipGenerator implements AWTEventListener {

    private final DismissTracker tracker;

    RendererTooltipGenerator(DismissTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void eventDispatched(AWTEvent event) {
        DismissTracker.dispatch(tracker, event);
    }
}
