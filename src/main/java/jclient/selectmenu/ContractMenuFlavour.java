/*
 * Names the kinds of contract selection menu, each fixed at construction to the list of security
 * types its menu offers, which callers read through includedTypes.
 */
package jclient.selectmenu;

import jfix.ColumnFilter;

/**
 * The kinds of contract selection menu, each offering the security types its tool can take.
 */
public enum ContractMenuFlavour {
    STOCK( ColumnFilter.STOCK, ColumnFilter.ETF),
    TRADEABLE( ColumnFilter.STOCK, ColumnFilter.ETF, ColumnFilter.OPT, ColumnFilter.FUTURES, ColumnFilter.FOP,
            ColumnFilter.CASH, ColumnFilter.IND, ColumnFilter.BOND, ColumnFilter.WAR, ColumnFilter.CFD,
            ColumnFilter.FUND, ColumnFilter.CRYPTO),
    /**
     * Offers the same two types as STOCK, so the two kinds differ only as constants.
     */
    INTEGRATED_STOCK( ColumnFilter.STOCK, ColumnFilter.ETF),
    QUOTE_DETAILS( ColumnFilter.STOCK, ColumnFilter.ETF, ColumnFilter.OPT, ColumnFilter.FUTURES, ColumnFilter.FOP,
            ColumnFilter.CASH, ColumnFilter.IND, ColumnFilter.BOND, ColumnFilter.CRYPTO),
    OPTION_TRADER( ColumnFilter.STOCK, ColumnFilter.ETF, ColumnFilter.IND, ColumnFilter.FUTURES),
    /**
     * Each SMART_STOCK kind offers the types of its plain counterpart without FUTURES.
     */
    OPTION_TRADER_SMART_STOCK( ColumnFilter.STOCK, ColumnFilter.ETF, ColumnFilter.IND),
    OPTION_SERIES( ColumnFilter.STOCK, ColumnFilter.ETF, ColumnFilter.IND, ColumnFilter.FUTURES),
    OPTION_SERIES_SMART_STOCK( ColumnFilter.STOCK, ColumnFilter.ETF, ColumnFilter.IND),
    VOLATILITY_LAB( ColumnFilter.STOCK, ColumnFilter.ETF, ColumnFilter.IND),
    EXIT_STRATEGY( ColumnFilter.STOCK, ColumnFilter.ETF, ColumnFilter.OPT, ColumnFilter.FUTURES),
    REFERENCE_CONTRACT( ColumnFilter.STOCK, ColumnFilter.ETF, ColumnFilter.IND, ColumnFilter.FUTURES, ColumnFilter.CASH);

    /**
     * The constructor's varargs array, kept as given and never written afterwards.
     */
    private final ColumnFilter[] types;

    ContractMenuFlavour( ColumnFilter... types) {
        this.types = types;
    }

    /** The security types the menu offers; a copy. */
    public ColumnFilter[] includedTypes() {
        // Each constant is one shared instance for the whole program, so handing out this array
        // itself would let one caller change the types every other menu of that kind sees.
        return types.clone();
    }
}
