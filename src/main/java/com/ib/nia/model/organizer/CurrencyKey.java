package com.ib.nia.model.organizer;

import com.ib.jolt.ref.interest.Currency;

import java.util.Objects;

/**
 * The key of the node that groups an underlying's futures settling in one currency.
 */
public final class CurrencyKey {

    private final Currency currency;

    public CurrencyKey(Currency currency) {
        this.currency = currency;
    }

    public Currency getCurrency() {
        return currency;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CurrencyKey && Objects.equals(currency, ((CurrencyKey) o).currency);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(currency);
    }

    @Override
    public String toString() {
        return String.valueOf(currency);
    }
}
