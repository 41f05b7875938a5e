package feature.activitymonitor.ui;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import feature.activitymonitor.ActivityModel;

import jcolumn.sort.RowSortStrategy;
import jcolumn.sort.SortableModel;

import portfolio.PortfolioSortTypes;

/**
 * The table model of an activity view's positions. Its rows can be sorted while sorting is on,
 * with the default strategy and the portfolio sorts by row, position, quantity and filter.
 */
public class PortfolioPositionsModel extends ActivityTableModel implements SortableModel {

    private static final long serialVersionUID = 1L;

    private final Set<RowSortStrategy> strategies = new HashSet<>(Arrays.asList(RowSortStrategy.DEFAULT,
            PortfolioSortTypes.ROW, PortfolioSortTypes.POSITION, PortfolioSortTypes.QUANTITY, PortfolioSortTypes.FILTER));
    private volatile boolean sortable = true;

    public PortfolioPositionsModel(ActivityModel model) {
        super(model);
    }

    @Override
    public void setSortable(boolean sortable) {
        this.sortable = sortable;
    }

    public boolean isSortable() {
        return sortable;
    }

    @Override
    public boolean supports(RowSortStrategy strategy) {
        return sortable && strategy != null && strategies.contains(strategy);
    }
}
