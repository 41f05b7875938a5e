/*
 * Decides whether an option contract gets in-the-money or out-of-the-money coloring, and applies
 * it to an AWT component. applyColor gives up on non-options or when color coding is turned off in
 * the global settings. pickColorCode then compares the underlying's quoted price, scaled by its
 * multiplier, with the strike. It returns one of the two shared instances, or null when no color
 * applies, and the chosen subclass's apply paints using the contract's own UI settings.
 */
package jcolumn;

import java.awt.Component;

import jclient.Contract2;
import jclient.ClientContext;
import jclient.Record;
import jclient.Record.PriceUsage;
import jclient.record.KeepAlivePreference;

import belvalio.UISettings;

import jutils.StringUtils;

import trader.common.PriceCalculator;

public abstract class ColorCode {
    private final String label;

    private static final ColorCode inTheMoney =
            new InTheMoneyColorCode(
                "in the money");
    private static final ColorCode outOfTheMoney =
            new OutOfTheMoneyColorCode(
                "out of the money");

    abstract void apply(Component component,
            UISettings courseSettings);

    ColorCode(String label) {
        this.label = label;
    }

    public static boolean applyColor(Component component,
            Contract2 ec,
            KeepAlivePreference usageType) {

        if (Contract2.isNull(ec)) {
            return (false);
        }

        if (!ec.isOption()) {
            return (false);
        }

        if (!ClientContext.getInstance().getSettings().getUISettings().isColorCodingEnabled()) {
            return (false);
        }

        ColorCode colorCode = pickColorCode(ec, usageType);

        // Stays false unless a code was applied, so non-options, disabled coloring and
        // at-the-money or unpriced contracts all report false.
        boolean result = false;

        if (colorCode != null) {
            result = true;
            colorCode.apply(component, ec.getClientContext().getSettings().getUISettings());
        }

        return (result);
    }

    private static ColorCode pickColorCode(
            Contract2 ec,
            KeepAlivePreference usageType) {

        if (Contract2.isNull(ec)
                || Contract2.isNull(ec.getUnderlying())) {

            StringUtils.logError( "ec " + ec
                + " or underlying ec " +
                (ec == null
                    ? "unknown"
                    : ec.getSymbol()) +
                "is null - should not happen");
            return (null);
        }

        double strike = PriceCalculator.getStrike( ec);

        Contract2 underlying = ec.getUnderlying();
        double value = underlying.getMarketData().getPrice( usageType).getValue(
            Record.PriceUsage.SHOW_QUOTE);
        // Double.MAX_VALUE marks a missing price and is left unscaled, so the sentinel test below
        // still recognises it.
        if (value != Double.MAX_VALUE) {
            value *= underlying.getContractDetails().getMultiplier();
        }

        // A missing price or strike forces signum 0, which gives no color; e.g. price 50 with
        // multiplier 1 against strike 45 is positive if the comparator ranks 50 above 45.
        int signum = (value == Double.MAX_VALUE ||
                strike == Double.MAX_VALUE)
                ? 0
                : ec.getComparator().compare( value,
                    strike);

        if (signum > 0) {
            // With right '1', a price above the strike picks inTheMoney and any other right picks
            // outOfTheMoney; the last return mirrors this below the strike.
            return (ec.getRight() == '1'
                    ? inTheMoney
                    : outOfTheMoney);

        }

        if (signum >= 0) {
            // possible at the money
            return (null);
        }

        return (ec.getRight() == '1'
                ? outOfTheMoney
                : inTheMoney);
    }

    @Override
    public String toString() {
        return ("ColorCode [" + this.label + ']');
    }
}
