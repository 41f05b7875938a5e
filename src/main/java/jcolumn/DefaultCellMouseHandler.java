package jcolumn;

import java.awt.Point;

import javax.swing.JTable;

import jclient.TableRow;

/**
 * The mouse handler a column starts with: it highlights the row under the pointer, or the row
 * selected in its blotter, and repaints the column's table when a row is pressed.
 */
class DefaultCellMouseHandler extends CellClickHandler {
    private final Column column;

    DefaultCellMouseHandler(Column column) {
        this.column = column;
    }

    /** The column the handler follows the mouse for. */
    Column getColumn() {
        return column;
    }

    @Override
    protected void onPressed(JTable jtable, Point p, TableRow row) {
        if (jtable != null) {
            jtable.repaint();
        }
    }
}
