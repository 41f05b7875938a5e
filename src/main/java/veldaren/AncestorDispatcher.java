package veldaren;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.AWTEventListener;

import javax.swing.SwingUtilities;

/**
 * Passes every dispatched event on to the {@link FloatingPanel} that contains the event's source, if there is one.
 */
class AncestorDispatcher implements AWTEventListener {

    /**
     * Constructs a new {@code AncestorDispatcher}.
     */
    private AncestorDispatcher() {
    }

    @Override
    public void eventDispatched(AWTEvent event) {
        // A source that is not a Component throws ClassCastException.
        FloatingPanel owner = (FloatingPanel)SwingUtilities.getAncestorOfClass(FloatingPanel.class, (Component)event.getSource());
        // Events from components outside every FloatingPanel are dropped.
        if (owner == null)
            return;

        owner.onDescendantEvent();
    }
}
