package feature.algotrader;

import jfix.OffsetUnitsType;

/**
 * Offset of an algo order's price from its reference price: a value in units of ticks, an amount
 * or a percent of the reference.
 */
public final class PriceOffset {

    private final OffsetUnitsType units;
    private final double value;

    public PriceOffset(OffsetUnitsType units, double value) {
        this.units = units == null ? OffsetUnitsType.AMOUNT : units;
        this.value = value;
    }

    public OffsetUnitsType getUnits() {
        return units;
    }

    public double getValue() {
        return value;
    }

    /**
     * The offset as an amount from the reference price, for offsets in amount or percent; a
     * percent offset takes its share of the reference. Tick offsets need the contract's tick size
     * and are returned as given.
     */
    public double toAmount(double reference) {
        return units == OffsetUnitsType.PERCENT ? reference * value / 100.0 : value;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PriceOffset)) {
            return false;
        }
        PriceOffset other = (PriceOffset) o;
        return units == other.units && Double.compare(value, other.value) == 0;
    }

    @Override
    public int hashCode() {
        return units.hashCode() * 31 + Double.hashCode(value);
    }

    @Override
    public String toString() {
        return value + (units == OffsetUnitsType.PERCENT ? "%" : units == OffsetUnitsType.TICKS ? " ticks" : "");
    }
}
