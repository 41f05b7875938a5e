/*
 * Decides whether an order row belongs under one portfolio for one account spec. Rows are rejected
 * in this order: null rows or combo positions, then synthetic, untradable or group-mismatched
 * contracts, then accounts the page does not match. Rows that pass all of these are compared by
 * contract.
 */
package feature.partitions.ui;

import jalrotor.def.AccountSpec;

import jclient.Contract2;
import jclient.ComboPosition;
import jclient.Order;
import jclient.OrderRow;

import jtable.row.RowFilter;

class AccountRowFilter implements RowFilter {
    final Order portfolio;
    final AccountSpec spec;
	final PartitionOrdersPage table;

    AccountRowFilter(PartitionOrdersPage owner, Order portfolio, AccountSpec accountSpec) {
        this.table = owner;
        this.portfolio = portfolio;
        this.spec = accountSpec;
    }

	@Override
	public boolean accept(OrderRow row) {
		if (row == null || row instanceof ComboPosition) {
			return false;
		}
		// A group portfolio accepts only group contracts, and a single portfolio only single ones.
		if (Contract2.isSynthetic(row.getContract()) || !row.isTradable() || portfolio.isGroup() != row.getContract().isGroup()) {
			return false;
		}
		// The last argument tells the page whether it is in contract-to-model partition mode.
		if (!PartitionOrdersPage.matchesPosition(this.table, this.spec, row.getAccountId(), this.table.getPartitionMode() == PortfolioPartitionPage$PartitionMode.CONTRACT_TO_MODEL)) {
			return false;
		}
		if (portfolio.isGroup()) {
			// A group portfolio takes a row whose contract matches its own or is contained in it.
			return portfolio.getContract().matches(row.getContract()) || portfolio.getContract().contains(row.getContract());
		}
		if (!portfolio.hasUnderlying()) {
			return row.getContract().matches(portfolio.getContract());
		}
		// With an underlying, the page decides whether the row is compared to the underlying or to
		// the portfolio's own contract.
		return this.table.usesUnderlying(portfolio) ? row.getContract().matches(portfolio.getUnderlying()) : row.getContract().matches(portfolio.getContract());
	}
}
