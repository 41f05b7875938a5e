/*
 * Adapts a PricescanAggregation to the PercentLookup interface: each lookup passes its node list
 * and base currency straight to aggOptionNodeList and returns that price scan.
 */
package sollerex;

import com.ib.jolt.ref.interest.Currency;

import java.util.List;

import calvarel.ia.PriceScan;

class PriceScanAggregator implements PercentLookup {
	final PricescanAggregation aggregation;

	PriceScanAggregator(PricescanAggregation aggregation) {
		this.aggregation = aggregation;
	}

	@Override
	public PriceScan lookup(List<PortfolioHierarchyTreeNode> node, Currency baseCurrency) throws TPSAggregation.InvalidTPSException {
		return this.aggregation.aggOptionNodeList(node, baseCurrency);
	}
}
