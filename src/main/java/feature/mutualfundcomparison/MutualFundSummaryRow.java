package feature.mutualfundcomparison;

import java.util.List;

import jclient.OrderRow;

import jutils.StringUtils;

/**
 * The summary row under the compared funds: the average one-year performance of those that
 * report one.
 */
public class MutualFundSummaryRow extends OrderRow {
    private final List<MutualFundEntry> entries;

    public MutualFundSummaryRow(List<MutualFundEntry> entries) {
        this.entries = entries;
    }

    /** The mean one-year performance in percent; unknown when no fund reports one. */
    public double oneYrPerformance() {
        double sum = 0;
        int count = 0;
        for (MutualFundEntry entry : entries) {
            double p = entry.getData().getFundInfo().oneYrPerformance();
            if (StringUtils.isValid(p)) {
                sum += p;
                count++;
            }
        }
        return count == 0 ? Double.MAX_VALUE : sum / count;
    }
}
