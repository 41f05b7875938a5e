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

    /** The details the server sent about the contract; NONE where the view has none. */
    default jclient.ContractUtils getDetails() {
        return jclient.ContractUtils.NONE;
    }

    /** The combo's legs with ratios and sides; views that carry no leg details have none. */
    default java.util.List<jalrorio.ComboLeg> getLegs() {
        return java.util.Collections.emptyList();
    }

    /** Combos are made of legs. */
    default boolean hasLegs() {
        return getSecType() != null && getSecType().isCombo();
    }

    /** The clearing account the contract is traded through where the view knows one; empty otherwise. */
    default String clearingAccount() {
        return "";
    }

    /** The code of the security type, e.g. "STK"; empty when unknown. */
    default String typeCode() {
        return getSecType() == null ? "" : getSecType().getCode();
    }

    /**
     * The fields that describe a contract of this kind in a description cell: the ticker, then
     * expiry, strike and right for types with a strike, the expiry for futures, the legs for combos.
     */
    default java.util.List<jclient.ContractFieldTag> getDescriptionTags() {
        java.util.List<jclient.ContractFieldTag> tags = new java.util.ArrayList<>();
        tags.add(jclient.ContractFieldTag.TICKER);
        ColumnFilter type = getSecType();
        if (type != null && type.hasStrike()) {
            tags.add(jclient.ContractFieldTag.EXPIRATION_DATE);
            tags.add(jclient.ContractFieldTag.STRIKE_PRICE);
            tags.add(jclient.ContractFieldTag.RIGHT);
        } else if (type != null && type.isFuture()) {
            tags.add(jclient.ContractFieldTag.EXPIRATION_DATE);
        } else if (type != null && type.isCombo()) {
            tags.add(jclient.ContractFieldTag.LEG_RATIO_DETAILS);
        }
        return tags;
    }

    /** The fields that describe the contract, as getDescriptionTags gives them. */
    default java.util.List<jclient.ContractFieldTag> getFieldTags() {
        return getDescriptionTags();
    }

    /** Whether the contract has option volatility statistics: stocks, indices and futures, which options are listed on. */
    default boolean isVolatilitySupported() {
        ColumnFilter type = getSecType();
        return type != null && ( type.isStock() || type.isFuture() || "IND".equals( type.getCode()));
    }

    /** What describes the contract's fields: the view itself. */
    default ExchangeInfo getDescriptor() {
        return this;
    }

    /** The depth rules registered for the contract's id; null when there are none. */
    default syvivio.ExchangeRules getExchangeParam() {
        return jclient.ClientContext.getInstance().getServices().getExchangeRulesRegistry().get(getConid());
    }

    /** The id the contract's trading hours requests go under: its conid. */
    default int getSessionId() {
        return getConid();
    }

    /** The id of the trading hours query of the contract on its exchange. */
    default String getQueryId() {
        return getConid() + "@" + getExchange();
    }

    /** The type of the contract the trading hours are asked for. */
    default ColumnFilter getParams() {
        return getSecType();
    }

    default String getName() {
        return getSymbol();
    }

    /** The text a chart or tooltip names the contract by; its name where the view has no label of its own. */
    default String getLabel() {
        return getName();
    }

    /** The one native exchange the hours come from; null for smart routing, whose hours come from its component exchanges. */
    default String getNativeId() {
        return FixUtils.isSmart(getExchange()) ? null : FixUtils.normalizeExchange(getExchange());
    }

    /** The security type as quote records classify it, from the type code. */
    default SecurityType securityType() {
        return SecurityType.fromCode(typeCode());
    }

    /** Whether the contract trades on margin: derivatives and futures. */
    default boolean isMargin() {
        ColumnFilter type = getSecType();
        return type != null && (type.isDerivative() || type.isFuture());
    }

    /** The security type of the contract, as getSecType gives it. */
    default ColumnFilter getColumnFilter() {
        return getSecType();
    }

    /** The name the contract is shown under: its label. */
    default String getAlias() {
        return getLabel();
    }
}
