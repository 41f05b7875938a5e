package talrenex;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;

import veldaren.ThemedPopupMenu;

import twslaunch.trader.common.Disposable;

/**
 * The column menu of the table header: one check item per column that can be shown, ticked while
 * the column is shown. Toggling an item shows or hides the column through the column settings.
 */
class HeaderMenu implements Disposable {
    final ExecReportTable table;
    final HeaderMouseListener listener;
    private final ThemedPopupMenu popup = new ThemedPopupMenu();

    HeaderMenu(ExecReportTable table, HeaderMouseListener listener) {
        this.table = table;
        this.listener = listener;
        listener.setMenu(this);
    }

    /** Fills the menu from the current columns and shows it. */
    void show(Component invoker, int x, int y) {
        popup.removeAll();
        ExecTableColumnCollection columns = ExecReportTable.modelOf(table).getColumnCollection();
        Iterable<ColumnInfo> all = columns.getAllColumns();
        if (all == null) {
            return;
        }
        List<Integer> shown = columns.getShownColumnIds();
        for (ColumnInfo column : all) {
            if (!column.featureEnabled()) {
                continue;
            }
            JCheckBoxMenuItem item = new JCheckBoxMenuItem(column.getName(), shown.contains(column.getColId()));
            // a required column cannot be hidden
            item.setEnabled(!column.isRequired() || !item.isSelected());
            item.addActionListener(e -> toggle(column.getColId(), item.isSelected()));
            popup.add(item);
        }
        popup.setThemeKey(table.getThemeKey());
        popup.show(invoker, x, y);
    }

    private void toggle(int colId, boolean show) {
        ExecTableModel2 model = ExecReportTable.modelOf(table);
        ExecTableColumnCollection columns = model.getColumnCollection();
        List<Integer> ids = new ArrayList<>(columns.getShownColumnIds());
        if (show && !ids.contains(colId)) {
            ids.add(colId);
        } else if (!show) {
            ids.remove(Integer.valueOf(colId));
        }
        columns.apply(ids);
        model.getColumnSettings().refresh();
    }

    @Override
    public void destroy() {
        listener.setMenu(null);
        popup.setVisible(false);
        popup.removeAll();
    }
}
