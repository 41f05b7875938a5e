/*
 * Compliance rule that passes an order only when the page's filter matches it and the page also
 * matches its account; the filter is checked first.
 */
package feature.partitions.ui;

import jclient.ComplianceRule;
import jclient.Order;

class PortfolioComplianceCheck implements ComplianceRule {
	final PartitionOrdersPage table;

    PortfolioComplianceCheck(PartitionOrdersPage owner) {
        this.table = owner;
    }

	@Override
	public boolean comply(Order candidate) {
		return this.table.matchesFilter(candidate) && PartitionOrdersPage.matchesAccount(this.table, candidate);
	}
}
