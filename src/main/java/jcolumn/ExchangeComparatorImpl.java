package jcolumn;

import jclient.OrderRow;

import jcolumn.sort.ExchangeComparator;

/**
 * Sorts the exchange column by the exchange the column shows for each row.
 */
class ExchangeComparatorImpl extends ExchangeComparator {

    @Override
    public String getSortKey(OrderRow row) {
        return ExchColumn.getExchange(row);
    }
}
