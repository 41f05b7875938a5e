package trader.rebalance.portfolio;

import java.util.Map;

/**
 * Takes the outcome of an account rebalance check: the summary of each contract that needs
 * rebalancing, keyed by conid, or null when the account's values are not all known.
 */
interface RebalanceCallback {

    void accept(Map<Integer, RebalanceSummary> unbalanced);
}
