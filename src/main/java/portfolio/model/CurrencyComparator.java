/*
 * Orders rebalance currency entries by currency code through StringUtils.compareStrings;
 * PortfolioSnapshotBuilder sorts its currency balances with it.
 */
package portfolio.model;

import java.util.Comparator;

import jutils.StringUtils;

class CurrencyComparator implements Comparator<RebalanceCurrencyEntry> {
    final PortfolioSnapshotBuilder builder;

    CurrencyComparator(PortfolioSnapshotBuilder builder) {
        this.builder = builder;
    }

    @Override
    public int compare(RebalanceCurrencyEntry lp, RebalanceCurrencyEntry rp) {
        String a = RebalanceCurrencyEntry.currencyOf(lp);
        String b = RebalanceCurrencyEntry.currencyOf(rp);

        return StringUtils.compareStrings (a, b);
    }
}
