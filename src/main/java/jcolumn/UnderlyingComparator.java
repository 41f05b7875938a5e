/*
 * Gives each row a symbol to sort by, taken from its contract's underlying or, when that
 * underlying is empty, from the row's own contract.
 */
package jcolumn;

import java.util.Comparator;

import jclient.Contract2;
import jclient.OrderRow;

/**
 * Orders rows by the symbol of their underlying, ignoring case; rows without a contract come
 * last.
 */
class UnderlyingComparator implements Comparator<OrderRow> {

    @Override
    public int compare(OrderRow row1, OrderRow row2) {
        String symbol1 = symbolOf(row1);
        String symbol2 = symbolOf(row2);
        if (symbol1 == null || symbol2 == null) {
            // Both missing counts as equal; otherwise the missing side is greater, e.g. null
            // against "ABC" gives 1, which puts that row after the other.
            return symbol1 == symbol2 ? 0 : (symbol1 == null ? 1 : -1);
        }
        return symbol1.compareToIgnoreCase(symbol2);
    }

    private static String symbolOf(OrderRow row) {
        if (row == null || Contract2.isEmptyContract(row.getContract())) {
            return null;
        }
        Contract2 underlying = row.getContract().getUnderlying();
        // A contract with an empty underlying falls back to its own symbol, so it sorts among the
        // rows of that symbol.
        Contract2 contract = !Contract2.isEmptyContract(underlying) ? underlying : row.getContract();
        return contract.getSymbol();
    }
}
