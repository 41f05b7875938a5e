package feature.pb.data;

import feature.partitions.Position;

import jclient.Contract2;

import talnozo.Fraction;

/**
 * One position of a partition as its net liquidation value counts it: the position, its
 * quantity, and its price in the partition's currency.
 */
public class PartitionPosition {
    private final Position position;
    private final double quantity;
    private final double price;

    public PartitionPosition(Position position, double quantity, double price) {
        this.position = position;
        this.quantity = quantity;
        this.price = price;
    }

    public Position getSource() {
        return position;
    }

    public Integer getConId() {
        return Integer.valueOf(position.getConid());
    }

    /** The same as getConId. */
    public Integer getConid() {
        return getConId();
    }

    public Contract2 getContract() {
        return position.getContract();
    }

    /** The quantity held, as an exact fraction. */
    public Fraction getPosition() {
        return new Fraction(quantity);
    }

    /** The quantity held. */
    public double getPositionAmount() {
        return quantity;
    }

    /** The price of one unit in the partition's currency. */
    public double getPrice() {
        return price;
    }

    /** The position's value in the partition's currency: quantity times price. */
    public double getValue() {
        return quantity * price;
    }

    /** The same as getValue. */
    public double getMarketValue() {
        return getValue();
    }

    @Override
    public String toString() {
        return "PartitionPosition[" + position.getConid() + " " + quantity + " @ " + price + "]";
    }
}
