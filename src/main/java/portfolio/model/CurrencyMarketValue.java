package portfolio.model;

import jclient.Contract2;

import jutils.StringUtils;

final class CurrencyMarketValue {
    private final String     currency;
    private final Contract2   contract;
    private final double     amount;
    private final double     amountInBase;

    /**
     * Returns the currency of this value
     */
    final String getCurrency()      { return currency; }

    /**
     * Returns the amount of currency held
     */
    final double getAmount()        { return amount; }

    /**
     * Returns the amount held, in base currency
     */
    private final double getAmountInBase()   { return amountInBase; }

    /**
     * True if this currency is the base currency
     */
    final boolean isBase() {
    	// Reads the shared calculator's base currency on every call, so the answer follows that
    	// setting.
    	boolean b = StringUtils.isEqual(ModelInstance.getCalculatorShared().getBaseCurrency(), currency);

    	// The literal BASE entry also counts as base.
    	if( ! b && StringUtils.isEqual("BASE", currency)) {
    		b = true;
    	}

        return b;
    }

    /**
     * Returns the contract of this currency value
     */
    final Contract2 getContract() { return contract; }

    /**
     * Creates an instance of CurrencyMarketValue
     */
    private CurrencyMarketValue(
            String currency, Contract2 contract,
            double amount, double amountInBase) {
        this.currency     = currency;
        this.contract     = contract;
        this.amount       = amount;
        this.amountInBase = amountInBase;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // Calls isBase, so printing also reads the shared calculator. Amounts show two decimals,
        // so 1234.5 shows as 1234.50.
        return String.format (
                "CurrencyMarketValue: currency=%s ec=%s amount=%.2f amountInBase=%.2f isBase=%s",
                currency, contract.getDescription(), amount, amountInBase, isBase());
    }

    /**
     * The tag is not kept. It only gates construction.
     */
    CurrencyMarketValue(
            String currency, Contract2 contract,
            double amount, double amountInBase, AccessTag tag) {
        this(currency, contract, amount, amountInBase);
    }

    /**
     * Returns the currency associated with the given CurrencyMarketValue
     */
    static String currencyOf(CurrencyMarketValue cv) {
        return cv.currency;
    }

    /**
     * Returns the amount, in base currency, corresponding to the given CurrencyMarketValue
     */
    static double amountInBaseOf(CurrencyMarketValue cv) {
        return cv.getAmountInBase();
    }
}
