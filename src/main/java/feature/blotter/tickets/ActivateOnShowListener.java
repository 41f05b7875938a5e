package feature.blotter.tickets;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/** Activates a tickets panel's controller each time the panel is shown in a window. */
class ActivateOnShowListener implements AncestorListener {

    private final BlotterTicketsPanel panel;

    ActivateOnShowListener(BlotterTicketsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void ancestorAdded(AncestorEvent event) {
        panel.onActivate();
    }

    @Override
    public void ancestorRemoved(AncestorEvent event) {
        // Nothing to do while the panel is hidden.
    }

    @Override
    public void ancestorMoved(AncestorEvent event) {
        // Moves do not change what the panel shows.
    }
}
