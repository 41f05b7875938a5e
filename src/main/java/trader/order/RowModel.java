package trader.order;

import jfix.OffsetUnitsType;

import talnozo.MarketRules;

import veldaren.OffsetField;

/**
 * Price arithmetic of the price rows of order entry: moving a price by whole ticks of its market
 * rules, and showing an offset in the units it is given in.
 */
public final class RowModel {

    private RowModel() {
    }

    /**
     * The price moved by the number of ticks, each the tick size of the rules at the price reached
     * so far (the default rules where none are given); a fraction of a tick moves by that part of
     * the last tick. An unset price stays unset.
     */
    public static double addTicks(double price, double ticks, MarketRules rules) {
        if (price == Double.MAX_VALUE || Double.isNaN(price) || Double.isNaN(ticks)) {
            return price;
        }
        MarketRules r = rules != null ? rules : MarketRules.DEFAULT;
        double direction = Math.signum(ticks);
        double remaining = Math.abs(ticks);
        double result = price;
        while (remaining >= 1) {
            result += direction * r.getTickSize(result);
            remaining -= 1;
        }
        if (remaining > 0) {
            result += direction * remaining * r.getTickSize(result);
        }
        // drops the binary noise of the sums, e.g. 0.30000000000000004
        return java.math.BigDecimal.valueOf(result).setScale(10, java.math.RoundingMode.HALF_UP).doubleValue();
    }

    /** Shows the offset in the field: a whole number of ticks, or the amount or percentage as is. */
    public static void applyOffset(OffsetUnitsType units, OffsetField field, double offset) {
        if (offset == Double.MAX_VALUE || Double.isNaN(offset)) {
            field.setValue(Double.MAX_VALUE);
            return;
        }
        field.setValue(units == OffsetUnitsType.TICKS ? Math.rint(offset) : offset);
    }
}
