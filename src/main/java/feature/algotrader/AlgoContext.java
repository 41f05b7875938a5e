package feature.algotrader;

import jclient.Contract2;

import jfix.ColumnFilter;

import ji18n.Language;

/**
 * What the panels of an algo order tab read from the tab: the algo's state and the contract the
 * tab shows.
 */
public interface AlgoContext {

    AlgoOrderState getOrderState();

    /** The algo's state, as getOrderState. */
    default AlgoOrderState getState() {
        return getOrderState();
    }

    /** The contract shown in the tab; null before one is chosen. */
    Contract2 getDisplayedContract();

    /** The name of the units the sizes of an algo on the contract kind count: shares or contracts. */
    static String getUnitName(ColumnFilter unitType) {
        return unitType == ColumnFilter.STOCK || unitType == ColumnFilter.ETF ? Language.get("Shares")
                : Language.get("Contracts");
    }
}
