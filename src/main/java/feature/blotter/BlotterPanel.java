package feature.blotter;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import jcolumn.Layout;

import jtable.layout.ColumnResizeStrategy;
import jtable.layout.LayoutTable;
import jtable.layout.LayoutTableView;

import talrenex.DataRow;

/**
 * The trades section of a blotter window: the trades of the window's orders that pass its filter,
 * newest last.
 */
public class BlotterPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private final FilterView filter;
    private final FilterState filterState;
    private final List<DataRow> trades = new CopyOnWriteArrayList<>();
    private final LayoutTableView<DataRow> model = new LayoutTableView<>(Layout.DEFAULT, ColumnResizeStrategy.DEFAULT, true);
    private final LayoutTable<DataRow> table = new LayoutTable<>(model);

    public BlotterPanel(FilterView filter, FilterState filterState) {
        super(new BorderLayout());
        this.filter = filter;
        this.filterState = filterState;
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    public LayoutTable<DataRow> getTable() {
        return table;
    }

    public FilterState getFilterState() {
        return filterState;
    }

    /** Takes a trade of the window's orders; it shows when it passes the filter. */
    public void addTrade(DataRow trade) {
        if (trade != null) {
            trades.add(trade);
            if (filter == null || filter.accepts(trade, false)) {
                model.addRow(trade);
            }
        }
    }

    /** Shows the trades that pass the filter now. */
    public void refresh() {
        List<DataRow> shown = new ArrayList<>();
        for (DataRow trade : trades) {
            if (filter == null || filter.accepts(trade, false)) {
                shown.add(trade);
            }
        }
        model.setRows(shown);
        model.refresh();
    }

    public void destroy() {
        trades.clear();
        model.destroy();
        removeAll();
    }
}
