package jcolumn;

import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import jclient.TableRow;

/**
 * Runs when the pointer has rested on a cell for the handler's delay: if the pointer is still on
 * the same row, the handler treats the cell as pressed.
 */
class EventTypeMapping implements Runnable {
    private final CellClickHandler handler;
    private final MouseEvent event;
    private final Object row;

    EventTypeMapping(CellClickHandler handler, MouseEvent event, Object row) {
        this.handler = handler;
        this.event = event;
        this.row = row;
    }

    @Override
    public void run() {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(this);
            return;
        }
        if (!(row instanceof TableRow) || !handler.isCurrent((TableRow) row)) {
            return;
        }
        if (event.getComponent() instanceof JTable) {
            handler.onPressed((JTable) event.getComponent(), event.getPoint(), (TableRow) row);
        }
    }
}
