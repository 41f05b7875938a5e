package sollerex;

import com.ib.jolt.ref.interest.Currency;

import java.util.List;

import calvarel.ia.PriceScan;

/**
 * Gives the aggregated P&L scan of a group of option nodes on one underlying, over percentage
 * changes of that underlying.
 */
public interface PercentLookup {

	/** The aggregated scan of the nodes, valued in the currency. */
	PriceScan lookup(List<PortfolioHierarchyTreeNode> nodes, Currency currency) throws TPSAggregation.InvalidTPSException;
}
