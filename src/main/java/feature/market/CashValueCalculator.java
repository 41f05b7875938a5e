/*
 * Derives an order's cash value, the conversion rate between cash and quantity, and the adjusted
 * value, all fixed at construction. For dollar- or cash-quantity orders the rate comes from the
 * price or FX fraction; for other orders it is NEUTRAL. The two values are then computed from
 * whichever quantity is valid, trying quantity before fallbackQuantity.
 */
package feature.market;

import jclient.Order;

import talnozo.Fraction;

import jutils.StringUtils;

import trader.order.entry.OrderEntry;

public final class CashValueCalculator {

    private final Fraction cashValue;

    private final Fraction conversionRate;

    private final Fraction adjustedValue;

    public Fraction getCashValue() {
        return cashValue;
    }

    public Fraction getConversionRate() {
        return conversionRate;
    }

    public Fraction getAdjustedValue() {
        return adjustedValue;
    }

    /**
     * Every result depends on Flags.isEnabled(). When it is false the rate is forced to NEUTRAL
     * and both values are Fraction.INVALID, whatever the quantities are.
     */
    public CashValueCalculator(final OrderEntry entry, final Order order, final int quantity, final int fallbackQuantity, final Fraction fraction, final boolean fx) {
    	final boolean mode = Flags.isEnabled();
        Fraction rate;
        if( CashQuantityRules.isDollarQuantityOrder(entry)
            || mode
                && CashQuantityRules.isCashQuantityOrderEnabled(entry, false)
            ) {
            // For FX the fraction itself supplies the rate; otherwise CashQuantityRules derives it
            // from the order and fraction.
            final double priceValue = fx ? fraction.toRate() : CashQuantityRules.computeCashQuantityValue(order, fraction);
            rate = Fraction.of(priceValue);
            if( !mode ) {
                rate = Fraction.NEUTRAL;
            }
        } else {
            rate = Fraction.NEUTRAL;
        }
        conversionRate = rate;
        if( mode
            && StringUtils.isValid(quantity)
            ) {
            cashValue = new Fraction(quantity);
            // The converted amount is clamped at zero, so a negative result is stored as 0.
            adjustedValue = new Fraction(Math.max(cashValue.applyRate(conversionRate).wholeValue(), 0));
        } else if( mode
            && StringUtils.isValid(fallbackQuantity)
            ) {
            adjustedValue = new Fraction(fallbackQuantity);
            // The reverse direction derives the cash value from the fallback quantity by applying
            // the inverse of the rate.
            cashValue = new Fraction(adjustedValue.applyRate(conversionRate.invert()).wholeValue());
        } else {
            cashValue = Fraction.INVALID;
            adjustedValue = Fraction.INVALID;
        }
    }
    
    public String describe() {
    	return String.format("CashValueCalculator: %s - %s - %s", cashValue, conversionRate, adjustedValue);
    }
    
    @Override
    public String toString() {
    	return describe();
    }
}
