/*
 * Records the table cell under the pointer in the owner's start and end fields, which the cell
 * renderer reads as column and row to draw the hover state. Clicking an action row forces a
 * refresh of the owner's context.
 */
package feature.blotter.tickets.history;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import talrenex.history.TicketHistoryEntry;

import jtable.basic.CellLocation;

/**
 *
 *
 * Tracks the hovered cell of the history table and handles clicks on action rows.
 * 
 */
class TicketHistoryMouseListener extends MouseAdapter {

    final HistoryTable owner;
    
    TicketHistoryMouseListener(final HistoryTable table) {
        super();
        owner = table;
    }

    @Override
    public void mouseExited(MouseEvent event) {
        // Setting both to -1 matches no cell, so the next paint drops the hover state and restores
        // the cursor.
        owner.setColumnResizeStart(-1);
        owner.setColumnResizeEnd(-1);
        owner.repaint();

    }
    @Override
    public void mouseMoved(final MouseEvent event) {
 
        final Point pt = event.getPoint();
        final int vCol = owner.columnAtPoint(pt);
        // Repaints only when the row or column changes, so moving inside one cell triggers no
        // repaint.
        boolean repaint = vCol != owner.getColumnResizeStart();
        owner.setColumnResizeStart(vCol);

        final int rowIndex = owner.rowAtPoint(pt);
        repaint |= rowIndex != owner.getColumnResizeEnd();
        owner.setColumnResizeEnd(rowIndex);

        if (repaint) {
            owner.repaint();
        }
    }
    
    @Override
    public void mouseClicked(final MouseEvent event) {
            
        CellLocation pt = owner.getCellAt(event);
            // A click outside any row gives a negative row and is ignored.
            if (pt.row() >= 0) {
                final TicketHistoryEntry item = owner.getHistoryModel().getHistoryItem(pt.row());
                if (item != null && item.isActionRow()) {
                    owner.getContext().forceRefresh();
                }
            }
    }
}
