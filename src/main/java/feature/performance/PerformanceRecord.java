package feature.performance;

import java.util.Objects;

import jclient.Contract2;

import jutils.Quantity;

/**
 * What the performance view tracks of one contract: the position (or order size), the price it
 * was bought at (average cost, order price or exercise price), and its value (market value, P&L
 * or expected value). Double.MAX_VALUE marks a price or value not known.
 */
public class PerformanceRecord {

    private final Contract2 contract;
    private final Quantity quantity;
    private final double price;
    private final double value;

    public PerformanceRecord(Contract2 contract, Quantity quantity, double price, double value) {
        this.contract = contract;
        this.quantity = quantity == null ? Quantity.ZERO : quantity;
        this.price = price;
        this.value = value;
    }

    public Contract2 getContract() {
        return contract;
    }

    /** The position; zero when none. */
    public Quantity getQuantity() {
        return quantity;
    }

    /** The price per unit; Double.MAX_VALUE when not known. */
    public Double getPrice() {
        return price;
    }

    /** The value; Double.MAX_VALUE when not known. */
    public double getValue() {
        return value;
    }

    /** How far the record's data has come: COMPLETE once priced and valued. */
    public feature.performance.portfolio.DataCompleteness percentLookup() {
        return price != Double.MAX_VALUE && value != Double.MAX_VALUE ? feature.performance.portfolio.DataCompleteness.COMPLETE
                : feature.performance.portfolio.DataCompleteness.PARTIAL;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PerformanceRecord)) {
            return false;
        }
        PerformanceRecord r = (PerformanceRecord) o;
        return Double.compare(price, r.price) == 0 && Double.compare(value, r.value) == 0
                && Objects.equals(contract, r.contract) && Objects.equals(quantity, r.quantity);
    }

    @Override
    public int hashCode() {
        return Objects.hash(contract, quantity, price, value);
    }

    @Override
    public String toString() {
        return "PerformanceRecord[" + contract + " " + quantity + " @ " + price + " = " + value + "]";
    }
}
