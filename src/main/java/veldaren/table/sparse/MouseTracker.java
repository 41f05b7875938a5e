package veldaren.table.sparse;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * Follows the mouse over a table: it keeps the row and column under the pointer and repaints the
 * rows the pointer enters and leaves, so renderers can draw the hovered row differently.
 */
public class MouseTracker extends MouseAdapter {

    private int row = -1;
    private int column = -1;

    /** The view row under the mouse; -1 when the mouse is outside the rows. */
    public int getRow() {
        return row;
    }

    /** The view column under the mouse; -1 when the mouse is outside the columns. */
    public int getColumn() {
        return column;
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        track(e, true);
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        track(e, true);
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        track(e, true);
    }

    @Override
    public void mouseExited(MouseEvent e) {
        track(e, false);
    }

    private void track(MouseEvent e, boolean inside) {
        if (!(e.getComponent() instanceof JTable)) {
            return;
        }
        JTable table = (JTable) e.getComponent();
        int newRow = inside ? table.rowAtPoint(e.getPoint()) : -1;
        int newColumn = inside ? table.columnAtPoint(e.getPoint()) : -1;
        if (newRow == row && newColumn == column) {
            return;
        }
        int oldRow = row;
        row = newRow;
        column = newColumn;
        repaintRow(table, oldRow);
        if (newRow != oldRow) {
            repaintRow(table, newRow);
        }
    }

    private static void repaintRow(JTable table, int row) {
        if (row < 0 || row >= table.getRowCount()) {
            return;
        }
        Rectangle r = table.getCellRect(row, 0, true);
        table.repaint(0, r.y, table.getWidth(), r.height);
    }
}
