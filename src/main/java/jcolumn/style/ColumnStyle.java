package jcolumn.style;

import jclient.Contract2;

import jcolumn.ColumnNames;

/**
 * The text the contract columns show for a contract.
 */
public final class ColumnStyle {

    private ColumnStyle() {
    }

    /** The text the named column shows for the contract; empty for no contract. */
    public static String a(ColumnNames column, Contract2 contract) {
        if (Contract2.f(contract)) {
            return "";
        }
        switch (column) {
            case SYMBOL:
                return contract.getSymbol();
            case LOCAL_SYMBOL:
                return contract.getLocalSymbol();
            default:
                return contract.getDescription();
        }
    }
}
