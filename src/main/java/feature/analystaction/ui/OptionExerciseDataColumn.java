package feature.analystaction.ui;

import java.awt.BorderLayout;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;

import veldaren.wintab.grid.WintabViewMode;

/**
 * The list side of the analyst actions view. In the full view its list grows with its contents;
 * the layout is refreshed when the contents change.
 */
class OptionExerciseDataColumn extends JPanel {

    /** Fewest rows the list shows, so an empty list keeps its place. */
    private static final int MIN_VISIBLE_ROWS = 1;

    private final JList<?> list;
    private WintabViewMode viewMode = WintabViewMode.FULL;

    OptionExerciseDataColumn(ListModel<?> model) {
        super(new BorderLayout());
        list = new JList<>(model);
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
        column.list.setVisibleRowCount(Math.max(MIN_VISIBLE_ROWS, rows));
        column.revalidate();
        column.repaint();
    }
}
