package optionmodel;

import java.math.RoundingMode;

import jclient.Contract2;

import jutils.StringUtils;

import talnozo.MarketRules;

/** How computed option prices and values are shown. */
public enum PriceDisplay {

    /** As the contract's market rules format its prices. */
    DEFAULT;

    /**
     * The value as the contract's prices are shown, cut to at most maxDecimals decimals; empty
     * for a value that is not set.
     */
    public String format(Contract2 contract, double value, int maxDecimals) {
        if (!StringUtils.isValid(value)) {
            return "";
        }
        MarketRules rules = contract == null ? null : contract.getMarketRules();
        String text = rules != null ? rules.format(value, RoundingMode.HALF_EVEN, true, false) : String.valueOf(value);
        int dot = text.indexOf('.');
        if (dot >= 0 && maxDecimals >= 0 && text.length() - dot - 1 > maxDecimals) {
            text = maxDecimals == 0 ? text.substring(0, dot) : text.substring(0, dot + 1 + maxDecimals);
        }
        return text;
    }
}
