package portfolio;

import jcolumn.sort.SortKey;

/**
 * The named sorts of the portfolio pages: rows of the whole account, or rows grouped by model.
 */
public enum PortfolioSortKey implements SortKey {
    BY_ACCOUNT,
    BY_MODEL
}
