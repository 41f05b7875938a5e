package jfix;

import talnozo.MarketRules;

/**
 * A contract as the trade rows price it: the market rules its prices are formatted with and the
 * NAV offset taken off the prices of funds traded at NAV.
 */
public interface Contract2 {

    /** The rules prices of the contract are rounded and formatted with; null when unknown. */
    MarketRules getMarketRules();

    /** The amount subtracted from the contract's prices; 0 when none. */
    double getNavOffset();

    /**
     * The signed ratio of the combo leg with the key, negative for a sold leg; Integer.MAX_VALUE
     * when the contract has no such leg, as a contract without legs never has.
     */
    default int getRatio(String legKey) {
        return Integer.MAX_VALUE;
    }
}
