package jcolumn.model;

import jutils.StringUtils;

/**
 * Amounts shown with their currency.
 */
public final class CurrencyText {

    private CurrencyText() {
    }

    /** The amount text followed by the currency, e.g. "1,250.00 USD"; blank parts are left out. */
    public static String withCurrency(String amount, String currency) {
        if (StringUtils.isBlank(amount)) {
            return StringUtils.isBlank(currency) ? "" : currency.trim();
        }
        return StringUtils.isBlank(currency) ? amount : amount + " " + currency.trim();
    }
}
