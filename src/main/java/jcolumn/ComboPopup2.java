package jcolumn;

import jclient.OrderRow;

import jcolumn.sort.ExchangeComparator;

/**
 * Sorts a contract details column by the text the column shows for each row; rows whose details
 * are not loaded yet have no key and come last.
 */
final class ComboPopup2 extends ExchangeComparator {

    private final ContractDetailsColumn column;

    ComboPopup2(ContractDetailsColumn column) {
        this.column = column;
    }

    @Override
    public String getSortKey(OrderRow row) {
        Object text = column.extractValue(row);
        return text == null ? null : text.toString();
    }
}
