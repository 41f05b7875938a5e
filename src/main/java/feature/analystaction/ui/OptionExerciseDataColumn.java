package feature.analystaction.ui;

import java.awt.BorderLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;

import veldaren.wintab.grid.WintabViewMode;

import feature.analystaction.data.xml.AnalystActionItem;

import jclient.Contract2;

/**
 * The list side of the analyst actions view. In the full view its list grows with its contents;
 * the layout is refreshed when the contents change.
 */
class OptionExerciseDataColumn extends JPanel {

    /** Fewest rows the list shows, so an empty list keeps its place. */
    private static final int MIN_VISIBLE_ROWS = 1;

    private final JList<?> list;
    /** Rows the list shows by default, used outside the full view. */
    private final int defaultVisibleRows;
    private WintabViewMode viewMode = WintabViewMode.FULL;

    OptionExerciseDataColumn(ListModel<?> model) {
        super(new BorderLayout());
        list = new JList<>(model);
        defaultVisibleRows = list.getVisibleRowCount();
        add(new JScrollPane(list), BorderLayout.CENTER);
        model.addListDataListener(new ListContentsListener(this));
    }

    /** Changes the view mode and lays the list out for it. */
    void setViewMode(WintabViewMode mode) {
        viewMode = mode == null ? WintabViewMode.FULL : mode;
        refreshLayout(this);
    }

    JList<?> getList() {
        return list;
    }

    static WintabViewMode getViewMode(OptionExerciseDataColumn column) {
        return column.viewMode;
    }

    /** Sizes the list to its rows and lays the column out again. */
    static void refreshLayout(OptionExerciseDataColumn column) {
        int rows = column.list.getModel().getSize();
        if (getViewMode(column) != WintabViewMode.FULL) {
            rows = Math.min(rows, column.defaultVisibleRows);
        }
        column.list.setVisibleRowCount(Math.max(MIN_VISIBLE_ROWS, rows));
        column.revalidate();
        column.repaint();
    }

    /** Shows the row again after its data changed; a row not in the list is ignored. */
    void updateRow(Object row) {
        ListModel<?> model = list.getModel();
        for (int i = 0; i < model.getSize(); i++) {
            if (model.getElementAt(i) == row) {
                java.awt.Rectangle bounds = list.getCellBounds(i, i);
                if (bounds != null) {
                    list.repaint(bounds);
                }
                return;
            }
        }
    }

    /** Lays the list out again for its rows and repaints it. */
    void refresh() {
        refreshLayout(this);
    }

    /** Gives the list the keyboard focus. */
    void focus() {
        list.requestFocusInWindow();
    }

    /** The table view of the column: the column itself, which shows the rows. */
    static OptionExerciseDataColumn getTable(OptionExerciseDataColumn column) {
        return column;
    }

    /** Selects the row of the contract and scrolls to it; a contract without a row clears the selection. */
    static void selectContract(OptionExerciseDataColumn column, Contract2 contract) {
        ListModel<?> model = column.list.getModel();
        for (int i = 0; i < model.getSize(); i++) {
            Object item = model.getElementAt(i);
            if (item instanceof AnalystActionItem && contract != null
                    && ((AnalystActionItem) item).getConid() == contract.getConid()) {
                column.list.setSelectedIndex(i);
                column.list.ensureIndexIsVisible(i);
                return;
            }
        }
        column.list.clearSelection();
    }

    /** The keys of the rows in the order the user placed them; rows are sorted by it. */
    private static final List<String> ORDER = new CopyOnWriteArrayList<>();

    /** The keys of the rows in the order they are listed. */
    static List<String> getOrder() {
        return ORDER;
    }

    /** Replaces the order of the rows with the given keys. */
    static void setOrder(List<String> keys) {
        ORDER.clear();
        if (keys != null) {
            ORDER.addAll(keys);
        }
    }

    /** Whether the row is one of a ticker the user added. */
    static boolean isTickerRow(Object row) {
        return row instanceof TickerRow;
    }
}
