package trader.order;

import java.util.Objects;

/**
 * An amount of an attached order default as the user entered it (the stop or trailing amount),
 * with the unit it is given in. The unit may be null when none was stored.
 */
public final class OrderPricing {
    private final String amount;
    private final Unit unit;

    public OrderPricing(String amount, Unit unit) {
        this.amount = amount;
        this.unit = unit;
    }

    /** The amount as entered; null or empty when none was. */
    public String amount() {
        return amount;
    }

    public Unit unit() {
        return unit;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OrderPricing)) return false;
        OrderPricing other = (OrderPricing) o;
        return Objects.equals(amount, other.amount) && unit == other.unit;
    }

    @Override
    public int hashCode() {
        return Objects.hash(amount, unit);
    }

    @Override
    public String toString() {
        return (amount == null ? "" : amount) + (unit == null ? "" : unit.toString());
    }
}
