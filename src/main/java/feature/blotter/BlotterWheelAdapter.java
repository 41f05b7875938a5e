package feature.blotter;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseWheelEvent;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Scrolls the blotter section under the mouse when the wheel turns over a part of the blotter
 * that does not scroll by itself.
 */
class BlotterWheelAdapter extends MouseAdapter {
    private final MouseWheelForwarder forwarder;

    BlotterWheelAdapter(MouseWheelForwarder forwarder) {
        this.forwarder = forwarder;
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
        Component c = e.getComponent();
        if (c == null || e.isConsumed() || !SwingUtilities.isDescendingFrom(c, forwarder.manager)) {
            return;
        }
        JScrollPane pane = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, c);
        if (pane == null || !pane.isWheelScrollingEnabled()) {
            return;
        }
        JScrollBar bar = pane.getVerticalScrollBar();
        int step = bar.getUnitIncrement(e.getWheelRotation()) * e.getUnitsToScroll();
        bar.setValue(bar.getValue() + step);
        e.consume();
    }
}
