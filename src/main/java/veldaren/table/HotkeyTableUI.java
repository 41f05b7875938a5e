/*
 * A FrozenColumnTableUI whose mouse input goes through HotkeyMouseHandler. That handler calls back
 * through the static getTable and createHotkeyEventFor bridges to reach the protected table and
 * the private event builder. createHotkeyEvent maps a click to the clicked column's id and a row
 * type used for the hotkey lookup. The class also keeps a layout flag, which revalidates and
 * repaints the table when set, and a hotkey-enabled flag.
 */
package veldaren.table;

import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.event.MouseInputListener;

import jclient.OrderRow;

import jcolumn.Column;

import pelbetec.HotkeyMouseEvent;

import jtable.layout.LayoutTable;

import jclient.AggregateRow;

public class HotkeyTableUI extends FrozenColumnTableUI {
    @Override
    protected MouseInputListener createMouseInputListener() {
        return new HotkeyMouseHandler(this);
    }

    private HotkeyMouseEvent createHotkeyEvent(final MouseEvent e, final LayoutTable table) {
        final int row = table.rowAtPoint(e.getPoint());
        // The column under the point is found in this UI's table and then turned into a model
        // index by the event's table.
        final int column = table.convertColumnIndexToModel(this.table.columnAtPoint(e.getPoint()));

        final OrderRow order = (OrderRow) table.layoutModel().getRow(row);

        final Column col = (Column) table.layoutModel().getColumn(column, row);
        // An event is built only when both the column and the row object exist; otherwise null is
        // returned.
        if (col != null) {
            if (order == null) {
                return null;
            }

            int orderID;
            if (order instanceof AggregateRow) {
                // Aggregate rows are reported with type 3 in place of their own row type.
                orderID = 3;
            } else {
                orderID = order.getRowType();
            }

            final HotkeyMouseEvent event = new HotkeyMouseEvent(e, col.getColumnId(), orderID);
            return event;
        } else {
            return null;
        }
    }

    /** Marks the table's layout as stale and has the table laid out and painted again. */
    public void setNeedsLayout(boolean needsLayout) {
        this.needsLayout = needsLayout;
        // Only setting true while the UI is installed triggers revalidate and repaint; setting
        // false just clears the flag.
        if (needsLayout && table != null) {
            table.revalidate();
            table.repaint();
        }
    }

    public boolean isNeedsLayout() {
        return needsLayout;
    }

    /** Notes that rows were added or removed; the table's layout is redone as for setNeedsLayout. */
    public void setRowsChanged(boolean rowsChanged) {
        // Once needsLayout is true, passing false here keeps it true and lays the table out again.
        setNeedsLayout(rowsChanged || needsLayout);
    }

    private boolean needsLayout;
    /**
     * Volatile, so a write from another thread is seen by the next read.
     */
    private volatile boolean hotkeyEnabled = true;

    /** Whether the table's owner wants ctrl and shift clicks checked against the hotkeys. */
    public boolean isHotkeyEnabled() {
        return hotkeyEnabled;
    }

    public void setHotkeyEnabled(boolean enabled) {
        this.hotkeyEnabled = enabled;
    }

    static JTable getTable(HotkeyTableUI ui) {
        return ui.table;
    }

    static HotkeyMouseEvent createHotkeyEventFor(HotkeyTableUI ui, MouseEvent e, LayoutTable table) {
        return ui.createHotkeyEvent(e, table);
    }
}
