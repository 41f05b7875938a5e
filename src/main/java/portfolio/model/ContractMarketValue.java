package portfolio.model;

import jclient.Contract2;

import talnozo.Fraction;

final class ContractMarketValue {
    private final int      conid;
    private final Contract2 contract;
    private final Fraction  position;
    private final double   markPrice;
    private final double   valueInBase;

    /**
     * Returns the contract position
     */
    final Fraction getPosition()    { return position; }

    /**
     * Returns the contract conid
     */
    final int      getConid()       { return conid; }

    /**
     * Returns the contract markPrice
     */
    final double   getMarkPrice()   { return markPrice; }

    /**
     * Returns the contract Contract2
     */
    final Contract2 getContract()  { return contract; }

    /**
     * Returns contract value in base currency
     */
    private final double   getValueInBase() { return valueInBase; }

    /**
     * Needs a contract with details. The value is read on each call.
     */
    private final boolean  hasTradableContract() {
        return contract.getDetails().isTradable();
    }

    /**
     * Creates an instance of ContractMarketValue
     */
    private ContractMarketValue(
            int conid, Contract2 contract, Fraction position, 
            double markPrice, double valueInBase) {
        this.conid       = conid;
        this.contract    = contract;
        this.position    = position;
        this.markPrice   = markPrice;
        this.valueInBase = valueInBase;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // Needs a non-null contract. Prices print with two decimals, so 1234.5 shows as 1234.50.
        return String.format (
                "ContractMarketValue: conid=%s ec=%s position=%s markPrice=%.2f valueInBase=%.2f",
                conid, contract.getDescription(), position, markPrice, valueInBase);
    }

    /**
     * The AccessTag is not kept. Requiring one limits who can build an instance.
     */
    ContractMarketValue(
            int conid, Contract2 contract, Fraction position,
            double markPrice, double valueInBase, AccessTag tag) {
        this(conid, contract, position, markPrice, valueInBase);
    }

    /**
     * Tests if the contract attached to the given ContractMarketValue is tradable
     */
    static boolean isTradable(ContractMarketValue cv) {
        // These static accessors give package code the private getters.
        return cv.hasTradableContract();
    }

    /**
     * Returns the value of the contract attached to the given ContractMarketValue
     * in terms of base currency
     */
    static double valueInBaseOf(ContractMarketValue cv) {
        return cv.getValueInBase();
    }

    /**
     * Returns the underlying Contract attached to the given ContractMarketValue
     */
    static Contract2 contractOf(ContractMarketValue cv) {
        return cv.contract;
    }
}
