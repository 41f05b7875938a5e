package feature.performance.portfolio;

import feature.partitions.PortfolioPartitionPnLKind;

/**
 * A row or table of a portfolio partition that totals values of its positions (P&L, market value,
 * greeks) by kind.
 */
public interface PortfolioPartitionPnl {

    /** The total of the kind; Double.MAX_VALUE when it is not known. */
    double getValue(PortfolioPartitionPnLKind kind);
}
