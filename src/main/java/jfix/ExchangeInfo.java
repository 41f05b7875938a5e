package jfix;

import talnozo.MarketRules;

/**
 * What a view knows about a contract on its exchange: identity, type, price rules and the
 * restrictions that apply to trading it.
 */
public interface ExchangeInfo {

    int getConid();

    String getSymbol();

    String getExchange();

    String getCurrency();

    ColumnFilter getSecType();

    MarketRules getMarketRules();

    /** The current value (price) shown for the contract. */
    double getValue();

    boolean isContinuousFutures();

    /**
     * The kind of expiry the contract is listed with, as contract keys carry it; -1 when the view
     * does not tell it, the same value a conid and exchange pair starts with.
     */
    default int getExpiryType() {
        return -1;
    }

    /** Whether model portfolios may hold the contract. */
    boolean hasModelsSupport();

    boolean hasTradingRestriction();

    boolean hasPartialRestriction();

    default String exchange() {
        return getExchange();
    }

    default ColumnFilter secType() {
        return getSecType();
    }

    default int getContractId() {
        return getConid();
    }

    default String getExchangeName() {
        return getExchange();
    }

    /** Combos are made of legs. */
    default boolean hasLegs() {
        return getSecType() != null && getSecType().isCombo();
    }

    /** The code of the security type, e.g. "STK"; empty when unknown. */
    default String typeCode() {
        return getSecType() == null ? "" : getSecType().getCode();
    }
}
