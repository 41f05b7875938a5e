package feature.swift;

import java.util.Map;

import jclient.Contract2;

import talnozo.MarketRules;

/**
 * The reference prices a relative order price can start from, each read from the quote field of
 * its id ("Bid" from field 4, "Ask" from 5, "Mid" from 507, "Last" from 7, "Close" from 24). The
 * order price lies a number of ticks away from the reference.
 */
public enum SwiftPriceUtils$RelativePrice {
    BID("Bid", 4),
    ASK("Ask", 5),
    MID("Mid", 507),
    LAST("Last", 7),
    CLOSE("Close", 24);

    private final String id;
    private final int fieldId;

    SwiftPriceUtils$RelativePrice(String id, int fieldId) {
        this.id = id;
        this.fieldId = fieldId;
    }

    /** The id price rows name the reference by, e.g. "Bid". */
    public String getId() {
        return id;
    }

    /** The quote field the reference price is read from. */
    public int getFieldId() {
        return fieldId;
    }

    /** The reference of the id, ignoring case; MID for an unknown or empty id. */
    public static SwiftPriceUtils$RelativePrice lookup(String id) {
        for (SwiftPriceUtils$RelativePrice price : values()) {
            if (price.id.equalsIgnoreCase(id)) {
                return price;
            }
        }
        return MID;
    }

    /**
     * The price the given number of ticks away from the reference, with the contract's minimum
     * tick; Double.MAX_VALUE when the quotes hold no usable reference price.
     */
    public double calcPriceValue(Map<Integer, Double> quotes, Contract2 contract, int ticks) {
        Double reference = quotes.get(Integer.valueOf(fieldId));
        if (reference == null || reference.isNaN() || reference.isInfinite() || reference.doubleValue() == Double.MAX_VALUE) {
            return Double.MAX_VALUE;
        }
        MarketRules rules = contract == null ? null : contract.getMarketRules();
        double tick = rules == null ? 0.0 : rules.getTickSize(reference.doubleValue());
        return reference.doubleValue() + ticks * tick;
    }
}
