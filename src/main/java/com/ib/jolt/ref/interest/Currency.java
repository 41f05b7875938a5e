/*
 * Holds a currency code trimmed and upper-cased, so " usd" and "USD" make equal currencies that
 * also hash and sort alike. DividendEntry.parse reads payment currencies through valueOf.
 */
package com.ib.jolt.ref.interest;

import java.io.Serializable;
import java.util.Locale;

import com.ib.jolt.util.DontObfuscate;

/**
 * A currency by its three-letter code, kept in upper case.
 */
@DontObfuscate
public final class Currency implements Comparable<Currency>, Serializable {

    private static final long serialVersionUID = 1L;

    public static final Currency USD = new Currency("USD");

    private final String code;

    public Currency(final String code) {
        if (code == null || code.trim().isEmpty()) {
            throw new IllegalArgumentException("currency code missing");
        }
        // Locale.ROOT keeps the upper-casing independent of the default locale, so a code comes
        // out the same on every machine.
        this.code = code.trim().toUpperCase(Locale.ROOT);
    }

    /** The currency of a code; blank gives null. */
    public static Currency valueOf(final String code) {
        // Gives null instead of throwing for a blank code, so a payment written without a currency
        // parses as one in the underlying's currency.
        return code == null || code.trim().isEmpty() ? null : new Currency(code);
    }

    public String getCode() {
        return code;
    }

    @Override
    public int compareTo(final Currency o) {
        return code.compareTo(o.code);
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof Currency && ((Currency) o).code.equals(code);
    }

    @Override
    public int hashCode() {
        return code.hashCode();
    }

    @Override
    public String toString() {
        return code;
    }
}
