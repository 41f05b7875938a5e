package feature.evrule;

import java.util.Currency;
import java.util.Locale;

import jutils.StringUtils;

/**
 * Turns a currency code into the symbol shown next to values, e.g. "USD" into "$". Anything
 * that is not a known currency code is returned as it is.
 */
public final class RuleResolver {

    private RuleResolver() {
    }

    public static String resolveSymbol(String currency) {
        if (StringUtils.isEmpty(currency)) {
            return currency;
        }
        try {
            return Currency.getInstance(currency.trim().toUpperCase(Locale.ROOT)).getSymbol(Locale.getDefault());
        } catch (IllegalArgumentException e) {
            return currency;
        }
    }
}
