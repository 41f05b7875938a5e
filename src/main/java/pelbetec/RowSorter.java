package pelbetec;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Whether the rows a view shows are sorted by the user, so their order is not the order they
 * were added in. An instance orders the entries of a menu by the collation of the user's language,
 * keeping those that start with its prefix.
 */
public class RowSorter {

    private final String prefix;

    protected RowSorter(String prefix) {
        this.prefix = prefix == null ? "" : prefix;
    }

    /** Whether a collator serves the user's language, so create can sort by it. */
    public static boolean isAvailable() {
        return java.util.Arrays.asList(java.text.Collator.getAvailableLocales()).contains(java.util.Locale.getDefault());
    }

    /** A sorter by the collation of the user's language of the entries starting with the prefix. */
    public static RowSorter create(String prefix) {
        return new RowSorter(prefix);
    }

    /** Whether the entry starts with the prefix. */
    public boolean accepts(String entry) {
        return entry != null && entry.startsWith(prefix);
    }

    /** Drops the entries without the prefix and sorts the others. */
    public void sort(java.util.List<String> entries) {
        entries.removeIf(e -> !accepts(e));
        entries.sort(java.text.Collator.getInstance());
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

    /**
     * The contract of the row the item's menu was opened on: the first contract of the selection
     * there; EMPTY when there is none.
     */
    public static jclient.Contract2 contractOf(javax.swing.JMenuItem item) {
        pelbetec.selection.HotkeySelection selection = HotkeyAction.getSelection(item);
        java.util.List<jclient.Contract2> contracts = selection == null ? java.util.Collections.emptyList()
                : pelbetec.selection.GroupSelector.toContracts(selection.getBindings());
        return contracts.isEmpty() ? jclient.Contract2.EMPTY : contracts.get(0);
    }
}
