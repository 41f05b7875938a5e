package trader.rebalance.portfolio;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import jcolumn.Layout;

import trader.common.data.table.PortfolioDataModel;

/**
 * A rebalance table that shows only the rows its filter accepts, used where the portfolio filter
 * is on. Rows the filter rejects are kept aside and come back when the filter changes or is
 * cleared.
 */
public class FilteredPortfolioModel extends PortfolioTableModel {
    private static final long serialVersionUID = 1L;

    private final List<PortfolioRebalanceRow> hidden = new ArrayList<>();
    private Predicate<PortfolioRebalanceRow> filter;

    public FilteredPortfolioModel(RebalancePanel panel, Layout layout, PortfolioDataModel dataModel) {
        super(panel, layout, dataModel);
    }

    /** Whether the filter accepts the row; every row passes while no filter is set. */
    public synchronized boolean accepts(PortfolioRebalanceRow row) {
        return filter == null || filter.test(row);
    }

    /** Rows the filter rejects are kept aside instead of shown; -1 for those. */
    @Override
    public int addRow(PortfolioRebalanceRow row) {
        if (row != null && !accepts(row)) {
            synchronized (this) {
                hidden.add(row);
            }
            return -1;
        }
        return super.addRow(row);
    }

    /** Shows only the rows the filter accepts; null shows them all. */
    public void setFilter(Predicate<PortfolioRebalanceRow> filter) {
        List<PortfolioRebalanceRow> all;
        synchronized (this) {
            this.filter = filter;
            all = new ArrayList<>(getRowModel().getRows());
            all.addAll(hidden);
            hidden.clear();
        }
        clearRows();
        for (PortfolioRebalanceRow row : all) {
            addRow(row);
        }
        refreshTotals();
    }

    public synchronized boolean isFiltered() {
        return filter != null;
    }

    /** Shows every row again. */
    public void clearFilter() {
        setFilter(null);
    }

    /** The rows the filter keeps from view. */
    public synchronized List<PortfolioRebalanceRow> getHiddenRows() {
        return new ArrayList<>(hidden);
    }
}
