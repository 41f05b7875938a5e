/*
 * Orders rebalance contract entries by ascending conid, using the difference of the two conids.
 */
package portfolio.model;

import java.util.Comparator;

class PositionComparator implements Comparator<RebalanceContractEntry> {
    final PortfolioSnapshotBuilder builder;

    PositionComparator(PortfolioSnapshotBuilder builder) {
        this.builder = builder;
    }

    @Override
    public int compare(RebalanceContractEntry lp, RebalanceContractEntry rp) {
        return lp.getConid() - rp.getConid();
    }
}
