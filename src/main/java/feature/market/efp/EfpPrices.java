package feature.market.efp;

import belvalio.DisplayType;

import jclient.Order;

import norrivio.Attributes;

import talnozo.MarketRules;

/**
 * The prices of EFP orders as the basis points column edits them: the price an order starts from,
 * the display type its attributes chose, and price texts with the suffix of a display type.
 */
public final class EfpPrices {

    private EfpPrices() {
    }

    /** The text in the display type: the bare price followed by the type's suffix. */
    public static String convert(String value, DisplayType type) {
        return EfpFormatter.format(value, type);
    }

    /**
     * The price an order without one starts from: the reference price its contract's EFP data give
     * for it; Double.MAX_VALUE without a contract.
     */
    public static double getDefaultPrice(Order order) {
        if (order == null || order.getContract() == null) {
            return Double.MAX_VALUE;
        }
        MarketDataSource source = order.getContract().getMarketDataSource();
        if (source == null) {
            return Double.MAX_VALUE;
        }
        double price = source.getReferencePrice(order);
        return Double.isNaN(price) ? Double.MAX_VALUE : price;
    }

    /**
     * The display type the attributes chose: the rate type recorded on them, else the one of
     * their computation type or the user's preference.
     */
    public static DisplayType getDisplayType(Attributes attributes) {
        return FinancialsPeriod.getDisplayType(attributes);
    }

    /** The price as text in the order's price format, with the suffix of the type where one is given. */
    public static String formatPrice(Order order, double price, DisplayType type) {
        if (price == Double.MAX_VALUE || Double.isNaN(price)) {
            return "";
        }
        MarketRules rules = order == null ? null : order.getMarketRules();
        String text = rules == null ? String.valueOf(price) : rules.formatPrice(price);
        return EfpFormatter.format(text, type);
    }

    /** The display type whose suffix ends the text; null for a bare price. */
    public static DisplayType parseDisplayType(String value) {
        if (value == null) {
            return null;
        }
        String text = value.trim();
        for (DisplayType type : DisplayType.values()) {
            String suffix = type.getSuffix().trim();
            if (!suffix.isEmpty() && text.endsWith(suffix)) {
                return type;
            }
        }
        return null;
    }

    /** Brings the order's price in line with its basis points once they were edited. */
    public static void refresh(Order order) {
        FinancialsPeriod.recalculate(order);
    }
}
