package portfolio;

import jcolumn.ColumnComparator;

/**
 * Sort context of a portfolio page: the page sorts its rows with the comparator a column hands it.
 */
public interface PortfolioSortContext {

    /** Makes the page sort its rows with the comparator. */
    void useComparator(ColumnComparator comparator);
}
