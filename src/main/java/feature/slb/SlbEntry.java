package feature.slb;

import portfolio.PortfolioEntry;

/**
 * A portfolio entry of a securities lending or borrowing position; portfolio rows of such entries
 * show the lending columns.
 */
public interface SlbEntry<T> extends PortfolioEntry<T> {
}
