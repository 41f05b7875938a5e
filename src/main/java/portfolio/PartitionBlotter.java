package portfolio;

import feature.partitions.ui.PortfolioPartitionPage$PartitionMode;

/**
 * The page a portfolio shows its partitions in, as the portfolio main panel drives it: it drops
 * its rows before a rebuild and splits the positions in the mode of the page shown.
 */
public interface PartitionBlotter {

    /** Drops the rows shown. */
    void clearData();

    /** Splits the positions in the mode given. */
    void setPartitionMode(PortfolioPartitionPage$PartitionMode mode);
}
