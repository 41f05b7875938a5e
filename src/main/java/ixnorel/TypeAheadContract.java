/*
 * Holds one type-ahead result in final fields that are set once in the constructor and handed back
 * unchanged by the getters. Null sets are replaced with an empty set, so neither set getter
 * returns null. toString prints every field for logs.
 */
package ixnorel;

import java.util.Collections;
import java.util.Set;

import jfix.InstrumentType;

/**
 * One contract of a type-ahead search answer, as it is handed to the API client that searched:
 * its symbol and type, the description, the secdef id, where and in which currencies it trades,
 * and its underlying.
 */
public final class TypeAheadContract {

    private final String ticker;
    private final InstrumentType instrumentType;
    private final String description;
    private final int secDefId;
    private final String exchange;
    /**
     * The caller's set is stored without copying, so later changes the caller makes to it show
     * through getPreferredExchanges.
     */
    private final Set<InstrumentType> preferredExchanges;
    private final String currency;
    private final Set<InstrumentType> acceptableCurrencies;
    private final String underlyingTicker;
    private final String underlyingDescription;

    /** A secDefId of -1 means the answer named none; null sets are taken as empty. */
    public TypeAheadContract(String ticker, InstrumentType instrumentType, String description, int secDefId,
            String exchange, Set<InstrumentType> preferredExchanges, String currency,
            Set<InstrumentType> acceptableCurrencies, String underlyingTicker, String underlyingDescription) {
        this.ticker = ticker;
        this.instrumentType = instrumentType;
        this.description = description;
        this.secDefId = secDefId;
        this.exchange = exchange;
        // Collections.emptySet() is unmodifiable, so a caller who passed null gets a set that
        // throws on add. A non-null set keeps whatever mutability it had.
        this.preferredExchanges = preferredExchanges == null ? Collections.emptySet() : preferredExchanges;
        this.currency = currency;
        // Same null rule as preferredExchanges, and the caller's set is likewise kept without a
        // copy.
        this.acceptableCurrencies = acceptableCurrencies == null ? Collections.emptySet() : acceptableCurrencies;
        this.underlyingTicker = underlyingTicker;
        this.underlyingDescription = underlyingDescription;
    }

    public String getTicker() {
        return ticker;
    }

    public InstrumentType getInstrumentType() {
        return instrumentType;
    }

    public String getDescription() {
        return description;
    }

    public int getSecDefId() {
        return secDefId;
    }

    public String getExchange() {
        return exchange;
    }

    public Set<InstrumentType> getPreferredExchanges() {
        return preferredExchanges;
    }

    public String getCurrency() {
        return currency;
    }

    public Set<InstrumentType> getAcceptableCurrencies() {
        return acceptableCurrencies;
    }

    public String getUnderlyingTicker() {
        return underlyingTicker;
    }

    public String getUnderlyingDescription() {
        return underlyingDescription;
    }

    @Override
    public String toString() {
        // Null fields print as "null". Both descriptions sit in single quotes, so an empty
        // description shows as ''. The underlying ticker and description share one entry, e.g.
        // "underlying: ABC 'Abc Corp'".
        return "TypeAheadContract[ticker: " + ticker + ", type: " + instrumentType + ", description: '" + description
                + "', secDefId: " + secDefId + ", exchange: " + exchange + ", preferredExchanges: " + preferredExchanges
                + ", currency: " + currency + ", acceptableCurrencies: " + acceptableCurrencies + ", underlying: "
                + underlyingTicker + " '" + underlyingDescription + "']";
    }
}
