/*
 * Rebuilds and redraws a filter panel when an observed object notifies it, and does that Swing
 * work on the event thread.
 */
package feature.blotter;

import java.util.Observable;
import java.util.Observer;

import javax.swing.SwingUtilities;

/** Lays a blotter window out again when its layout or buttons settings change. */
@SuppressWarnings("deprecation")
class ItemList implements Observer {
    private final FilterPanelFactory panel;

    ItemList(FilterPanelFactory panel) {
        this.panel = panel;
    }

    @Override
    public void update(Observable source, Object arg) {
        // A notification from another thread is posted to the event thread rather than touching
        // the panel in place.
        if (SwingUtilities.isEventDispatchThread()) {
            relayout();
        } else {
            SwingUtilities.invokeLater(this::relayout);
        }
    }

    private void relayout() {
        // Rebuilt first, so revalidate lays out and repaint draws the new arrangement.
        panel.rebuildLayout();
        panel.revalidate();
        panel.repaint();
    }
}
