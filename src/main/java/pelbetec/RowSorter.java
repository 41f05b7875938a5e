package pelbetec;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Whether the rows a view shows are sorted by the user, so their order is not the order they
 * were added in.
 */
public final class RowSorter {

    private RowSorter() {
    }

    /** True when the view's table, or the table the view sits in, is sorted by some column. */
    public static boolean isSorted(Component view) {
        JTable table = view instanceof JTable ? (JTable) view
                : view == null ? null : (JTable) SwingUtilities.getAncestorOfClass(JTable.class, view);
        if (table == null || table.getRowSorter() == null) {
            return false;
        }
        return !table.getRowSorter().getSortKeys().isEmpty();
    }
}
