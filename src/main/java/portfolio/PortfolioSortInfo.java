package portfolio;

import jcolumn.sort.SortInfo;

/**
 * Sort kinds of the portfolio pages. UNSORTED keeps rows in their group order only.
 */
public enum PortfolioSortInfo implements SortInfo {
    SORTED,
    UNSORTED
}
