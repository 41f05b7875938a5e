package qmor.orders;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Passes clicks on the field cells of an order details table to the columns they show. */
class FieldCellClickListener extends MouseAdapter {

    private final OrderTable2 table;

    FieldCellClickListener(OrderTable2 table) {
        this.table = table;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        Point point = e.getPoint();
        int row = table.rowAtPoint(point);
        int column = table.convertColumnIndexToModel(table.columnAtPoint(point));
        // clicks below the last row are ignored
        if (row >= 0 && column >= 0 && table.getModel() instanceof EventTypeMapping) {
            ((EventTypeMapping) table.getModel()).handleMouseEvent(row, column, e);
        }
    }
}
