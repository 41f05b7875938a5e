package feature.optionseries;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/**
 * The mouse wheel over an option series table: with Shift held over a strategy of several legs,
 * each notch moves every leg one strike (down for a notch towards the user); otherwise the wheel
 * scrolls the table as usual.
 */
class BotAction implements MouseWheelListener {

    private final OptionSeriesTable table;

    BotAction(OptionSeriesTable table) {
        this.table = table;
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
        OptionSeriesPanel panel = table.tabablePanel();
        int notches = e.getWheelRotation();
        if (panel != null && notches != 0 && e.isShiftDown() && table.allowPredefinedStrategy()
                && panel.getTradingContext().getLegCount() > 1) {
            panel.getTradingContext().shiftAllLegs(notches);
            e.consume();
            return;
        }
        // Not ours: the enclosing scroll pane scrolls the table.
        java.awt.Container parent = table.getParent();
        while (parent != null && !(parent instanceof javax.swing.JScrollPane)) {
            parent = parent.getParent();
        }
        if (parent != null) {
            parent.dispatchEvent(javax.swing.SwingUtilities.convertMouseEvent(table, e, parent));
        }
    }
}
