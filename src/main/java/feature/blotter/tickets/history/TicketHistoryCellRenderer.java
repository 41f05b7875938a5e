/*
 * Paints cells of the history table, whose model must be a TicketHistoryTableModel. Action rows
 * show the owner's shared title label in column 0 and its filter box in every other column. The
 * label is drawn hovered when the owner's stored row and column, set by the mouse listener, match
 * this cell. On hover the label also switches the owner's cursor to a hand, and it puts the old
 * cursor back once the pointer leaves.
 */
package feature.blotter.tickets.history;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import talrenex.history.TicketHistoryEntry;

/**
 *
 *
 * Renders the history table cells; action rows show the title label in the first column.
 * 
 */
class TicketHistoryCellRenderer extends DefaultTableCellRenderer {

    final HistoryTable owner;
    
    /**
     * 
     *
     * @param table
     */
    TicketHistoryCellRenderer(final HistoryTable table) {
        owner = table;
    }

    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus,
            final int rowIndex, final int vCol) {

        // The cast fails with a ClassCastException if the table uses any other model.
        final TicketHistoryTableModel model = (TicketHistoryTableModel) table.getModel();

        final TicketHistoryEntry item = model.getHistoryItem(rowIndex);

        if (item.isActionRow()) {
            if (vCol == 0) {
                owner.getTitleLabel().applyColor(table.getForeground());
                owner.getTitleLabel().applyHoverColor(table.getForeground());

                // the label shows a hand cursor while the mouse is over it
                final boolean tooMuch = owner.getColumnResizeEnd() == rowIndex && owner.getColumnResizeStart() == vCol;
                // The saved cursor is stored only when the slot is empty, so repeated repaints of
                // the hovered cell keep the first saved cursor rather than the hand.
                if (tooMuch) {
                    if (owner.getResizeCursor() == null) {
                        owner.setResizeCursor(getCursor());
                        owner.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                    }
                    owner.getTitleLabel().setHovered(tooMuch);
                } else {
                    // Clearing the slot after restoring lets the next hover save a cursor again.
                    if (owner.getResizeCursor() != null) {
                        owner.setCursor(owner.getResizeCursor());
                        owner.setResizeCursor(null);
                    }
                    owner.getTitleLabel().setHovered(tooMuch);
                }
                return owner.getTitleLabel();
            }
            return owner.getFilterBox();
        }
        
        final Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, rowIndex, vCol);
        
        // Only report rows get the model layout's styling; other rows keep the default renderer's
        // look.
        if(item.isReport()) {
            model.getLayout().applyStyle(table, cell, rowIndex, vCol, isSelected);
        }
        
        return cell;

    }

}
