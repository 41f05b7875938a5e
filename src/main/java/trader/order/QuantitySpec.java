package trader.order;

import java.util.Objects;

/**
 * The default quantity of an order default: an amount and the unit it counts in (shares, cash,
 * percent...). The unit may be null when none was stored.
 */
public final class QuantitySpec {
    private final double amount;
    private final Unit unit;

    public QuantitySpec(double amount, Unit unit) {
        this.amount = amount;
        this.unit = unit;
    }

    public double amount() {
        return amount;
    }

    public Unit unit() {
        return unit;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof QuantitySpec)) return false;
        QuantitySpec other = (QuantitySpec) o;
        return Double.compare(amount, other.amount) == 0 && unit == other.unit;
    }

    @Override
    public int hashCode() {
        return Objects.hash(amount, unit);
    }

    @Override
    public String toString() {
        return amount + (unit == null ? "" : unit.toString());
    }
}
