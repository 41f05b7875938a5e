package jcolumn.unit;

import trader.order.Unit;

/**
 * A price cell value given in a unit: the text of the price, the unit it is in (an amount or a
 * percentage), and whether the value is switched on for the order, such as an enabled discretion.
 */
public final class UnitValue {

    private final String text;
    private final boolean enabled;
    private final Unit unit;

    public UnitValue(String text, boolean enabled, Unit unit) {
        this.text = text;
        this.enabled = enabled;
        this.unit = unit;
    }

    /** The price as text; null when there is none. */
    public String getText() {
        return text;
    }

    /** The unit the price is given in. */
    public Unit getUnit() {
        return unit;
    }

    @Override
    public String toString() {
        return (text == null ? "" : text) + " " + unit + (enabled ? "" : " (off)");
    }
}
