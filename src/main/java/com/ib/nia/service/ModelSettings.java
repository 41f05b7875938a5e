package com.ib.nia.service;

/**
 * The switches of the pricing model the user sets in the analytics settings: whether implied
 * volatilities are computed here from bid and ask, and whether dividends are tax adjusted. Both
 * are off until set.
 */
public final class ModelSettings {

    private volatile boolean useLocalBidAskIV;
    private volatile boolean useTaxAdjustedDividend;

    /** Whether implied volatilities are computed here from bid and ask. */
    public boolean isUseLocalBidAskIV() {
        return useLocalBidAskIV;
    }

    public void setUseLocalBidAskIV(boolean useLocalBidAskIV) {
        this.useLocalBidAskIV = useLocalBidAskIV;
    }

    /** Whether the model prices with tax adjusted dividends. */
    public boolean isUseTaxAdjustedDividend() {
        return useTaxAdjustedDividend;
    }

    public void setUseTaxAdjustedDividend(boolean useTaxAdjustedDividend) {
        this.useTaxAdjustedDividend = useTaxAdjustedDividend;
    }
}
