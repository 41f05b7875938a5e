/*
 * Header of the available funds table. A mouse-motion listener shows a hand cursor while the
 * pointer is over the view column that AvailableFundsTable.getExcessColumn names for the table.
 * Tooltips come from the table's account model, by model column, falling back to the header's own
 * tooltip when there is no model, column or text.
 */
package jalrotor.trading;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.table.TableColumnModel;

import jalrotor.base.AccountTableModel;

import jtable.basic.CustomTableHeader;

/**
 * Header of the available funds table: a hand cursor over the column whose header is a link, and
 * the tooltips the account model gives the columns.
 */
class RendererShapeSelector extends CustomTableHeader {
    final AvailableFundsTable table;

    RendererShapeSelector(AvailableFundsTable table, TableColumnModel model) {
        super(model);
        this.table = table;
        addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                int column = columnAtPoint(e.getPoint());
                // Testing column >= 0 keeps a point outside every column (-1) from matching, even
                // when getExcessColumn also returns -1.
                boolean onLink = column >= 0 && column == AvailableFundsTable.getExcessColumn(RendererShapeSelector.this.table);
                setCursor(onLink ? Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) : Cursor.getDefaultCursor());
            }
        });
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        int column = columnAtPoint(event.getPoint());
        AccountTableModel model = table == null ? null : table.getAccountModel();
        // columnAtPoint gives a view index; converting it to the model index keeps each tooltip
        // with its column after the user reorders columns.
        String tooltip = column >= 0 && model != null ? model.getColumnTooltip(table.convertColumnIndexToModel(column)) : null;
        return tooltip != null ? tooltip : super.getToolTipText(event);
    }
}
