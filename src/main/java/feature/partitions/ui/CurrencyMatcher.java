/*
 * Accepts a row only when it is an entry row whose currency equals the given one and whose key
 * starts with the owner's account code followed by a dot; a null currency accepts nothing.
 */
package feature.partitions.ui;

import jclient.OrderRow;

import jtable.row.RowFilter;

/**
 * Accepts the cash rows of the group's account in the given currency.
 */
class CurrencyMatcher implements RowFilter {
	final ModelGroupRow owner;
	final String currency;

	CurrencyMatcher(ModelGroupRow owner, String currency) {
		this.owner = owner;
		this.currency = currency;
	}

	@Override
	public boolean matches(OrderRow row) {
		if (!(row instanceof ModelEntryRow) || currency == null) {
			return false;
		}
		ModelEntryRow entryRow = (ModelEntryRow) row;
		String prefix = owner.getPartitionData().getAccount().getAccountCode() + ".";
		return currency.equals(entryRow.getCurrency()) && entryRow.getRowKey().startsWith(prefix);
	}
}
