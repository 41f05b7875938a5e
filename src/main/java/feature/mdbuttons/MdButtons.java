package feature.mdbuttons;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.JButton;
import javax.swing.JPanel;

import jclient.BlotterComponent;
import jclient.CustomTable;

import trader.common.tag.Tag;

/**
 * Entry points for market data buttons: building a button in the overline style, and binding a
 * row that shows buttons to the table that draws them. A table keeps the rows bound to it only
 * weakly, so rows and tables that are gone drop out by themselves.
 */
public final class MdButtons {

    private static final Map<CustomTable, Map<MdButtonsListener, Boolean>> ROWS = new WeakHashMap<>();

    private MdButtons() {
    }

    /**
     * Creates a button in the style of the market data overline, labelled with the tag's text.
     * Like every overline button it starts hidden; the caller shows it.
     *
     * @param tag       the label
     * @param container the panel the button is placed in; its height decides the button's
     *                  height when it is an overline panel
     * @return the new button
     */
    public static JButton createButton(Tag tag, JPanel container) {
        return new OverlineButton(tag, container);
    }

    /**
     * Binds a row's market data buttons to a table, so the table lays them out with its other
     * buttons, and repaints the row when the table shows it. Binding a row again is harmless.
     *
     * @param row   the row that shows buttons
     * @param table the table that draws them
     */
    public static void apply(MdButtonsListener row, CustomTable table) {
        if (row == null || table == null) {
            return;
        }
        synchronized (ROWS) {
            ROWS.computeIfAbsent(table, t -> new WeakHashMap<>()).put(row, Boolean.TRUE);
        }
        repaintRow(row, table);
    }

    /**
     * Unbinds a row from a table.
     *
     * @param row   the row
     * @param table the table it was bound to
     */
    public static void release(MdButtonsListener row, CustomTable table) {
        synchronized (ROWS) {
            Map<MdButtonsListener, Boolean> rows = ROWS.get(table);
            if (rows != null) {
                rows.remove(row);
                if (rows.isEmpty()) {
                    ROWS.remove(table);
                }
            }
        }
    }

    /**
     * Returns the rows bound to a table.
     *
     * @param table the table
     * @return a copy of the bound rows, empty when there are none
     */
    public static List<MdButtonsListener> rowsOf(CustomTable table) {
        synchronized (ROWS) {
            Map<MdButtonsListener, Boolean> rows = ROWS.get(table);
            return rows == null ? Collections.emptyList() : new ArrayList<>(rows.keySet());
        }
    }

    /**
     * Tells whether a row is bound to a table.
     *
     * @param row   the row
     * @param table the table
     * @return true when bound
     */
    public static boolean isApplied(MdButtonsListener row, CustomTable table) {
        synchronized (ROWS) {
            Map<MdButtonsListener, Boolean> rows = ROWS.get(table);
            return rows != null && rows.containsKey(row);
        }
    }

    private static void repaintRow(MdButtonsListener row, CustomTable table) {
        BlotterComponent model = CustomTable.tableModel(table);
        if (model == null) {
            return;
        }
        for (int i = 0; i < model.getRowCount(); i++) {
            if (model.getRowAt(i) == (Object) row) {
                int viewRow = table.convertRowIndexToView(i);
                if (viewRow >= 0) {
                    Rectangle first = table.getCellRect(viewRow, 0, true);
                    table.repaint(0, first.y, table.getWidth(), first.height);
                }
                return;
            }
        }
    }
}
