package portfolio;

import jcolumn.sort.RowSortStrategy;

/**
 * Sorts of the portfolio pages that no menu offers: HIDDEN keeps every row and sorts them
 * stably, and the extended sort menu leaves out the items that use it.
 */
public final class PortfolioSorts {

    /** A sort the menus do not show. */
    public static final RowSortStrategy HIDDEN = new RowSortStrategy(null) {
        @Override
        public String toString() {
            return "HIDDEN";
        }
    };

    private PortfolioSorts() {
    }
}
