package jalvatra.trading;

import calvarel.ia.TheoreticalPriceSet;

/**
 * Receives the data the risk analysis of a portfolio is computed from as it arrives.
 */
public interface PortfolioDataListener {

    /** New price scans of a contract arrived. */
    void update(TheoreticalPriceSet priceSet);

    /** The portfolio analytics (P&L to date) of the accounts arrived. */
    void onPortfolioAnalyticsDataReady();
}
