package jcolumn;

import jclient.OrderRow;

import jcolumn.sort.ExchangeComparator;

/**
 * Sorts the listing exchange column by the exchange code the column shows for each row.
 */
class ListingExchangeComparator extends ExchangeComparator {
	private final ListingExchangeShortColumn column;

	ListingExchangeComparator(ListingExchangeShortColumn column) {
		this.column = column;
	}

	@Override
	public String getSortKey(OrderRow row) {
		Object code = column.extractValue(row);
		return code == null ? null : code.toString();
	}
}
