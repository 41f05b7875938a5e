/*
 * Holds the six attributes that tell one option class of an underlying from another, and gives
 * value equality over all six so a spec can serve as a map or set key. Every field is final and
 * set once by the constructor, so a spec never changes after it is built.
 */
package com.ib.nia.model.organizer;

import com.ib.jolt.ref.contract.OptionContract;
import com.ib.jolt.ref.interest.Currency;

import java.util.Objects;

/**
 * What sets an option class apart from the others of an underlying: the currency its options
 * settle in, their style, exercise style and premium type, the currency of their direct
 * underlying and their trading class.
 */
public final class ChainSpec {

    private final Currency currency;
    private final OptionContract.OptStyle optStyle;
    private final OptionContract.ExStyle exStyle;
    private final Currency baseCurrency;
    private final OptionContract.PremiumType premiumType;
    private final String tradingClass;

    /**
     * Takes each argument as given, nulls included; no field is checked or defaulted.
     */
    public ChainSpec(Currency currency, OptionContract.OptStyle optStyle, OptionContract.ExStyle exStyle,
            Currency baseCurrency, OptionContract.PremiumType premiumType, String tradingClass) {
        this.currency = currency;
        this.optStyle = optStyle;
        this.exStyle = exStyle;
        this.baseCurrency = baseCurrency;
        this.premiumType = premiumType;
        this.tradingClass = tradingClass;
    }

    /** The currency the options settle in. */
    public Currency getCurrency() {
        return currency;
    }

    public OptionContract.OptStyle getOptStyle() {
        return optStyle;
    }

    public OptionContract.ExStyle getExStyle() {
        return exStyle;
    }

    /** The currency of the options' direct underlying. */
    public Currency getBaseCurrency() {
        return baseCurrency;
    }

    public OptionContract.PremiumType getPremiumType() {
        return premiumType;
    }

    public boolean hasPremiumType() {
        return premiumType != null;
    }

    public String getTradingClass() {
        return tradingClass;
    }

    /**
     * An empty trading class counts as absent here, yet equals still tells "" from null, so two
     * specs that both report no trading class can be unequal.
     */
    public boolean hasTradingClass() {
        return tradingClass != null && !tradingClass.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ChainSpec)) {
            return false;
        }
        ChainSpec s = (ChainSpec) o;
        // The three enums compare by identity and the rest by Objects.equals, so a null field
        // matches only null in the other spec.
        return Objects.equals(currency, s.currency) && optStyle == s.optStyle && exStyle == s.exStyle
                && Objects.equals(baseCurrency, s.baseCurrency) && premiumType == s.premiumType
                && Objects.equals(tradingClass, s.tradingClass);
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields equals compares, so equal specs always share a hash code.
        return Objects.hash(currency, optStyle, exStyle, baseCurrency, premiumType, tradingClass);
    }

    @Override
    public String toString() {
        return "ChainSpec[" + currency + "," + optStyle + "," + exStyle + "," + baseCurrency + "," + premiumType
                + "," + tradingClass + "]";
    }
}
