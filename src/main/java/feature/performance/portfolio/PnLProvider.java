package feature.performance.portfolio;

import feature.partitions.PortfolioPartitionPnLKind;

/**
 * A row of the portfolio performance grid that gives its P&L and sensitivities by kind.
 */
public interface PnLProvider {

    /** The value of the kind; Double.MAX_VALUE when it is not known. */
    double getPnL(PortfolioPartitionPnLKind kind);
}
