package feature.performance;

import jclient.Contract2;

import jutils.Quantity;

/**
 * One position of a performance portfolio: the contract, the quantity held, its average price per
 * unit and its market value.
 */
public class PortfolioPosition {
    private final Contract2 contract;
    private volatile Quantity quantity = Quantity.ZERO;
    private volatile double basis;
    private volatile double value;

    public PortfolioPosition(Contract2 contract) {
        this.contract = contract;
    }

    public Contract2 getContract() {
        return contract;
    }

    public Quantity getQuantity() {
        return quantity;
    }

    /** Average price per unit. */
    public double getBasis() {
        return basis;
    }

    /** Market value of the whole position. */
    public double getValue() {
        return value;
    }

    /** Replaces quantity, average price and value in one step. */
    public void update(Quantity quantity, double basis, double value) {
        this.quantity = quantity == null ? Quantity.ZERO : quantity;
        this.basis = basis;
        this.value = value;
    }

    /** True for a long position, false for a short or flat one. */
    public boolean isLong() {
        return Quantity.isPositive(quantity);
    }

    /** The name the breakdown charts show for the position. */
    public String getLabel() {
        return contract == null ? "" : contract.getDisplayName();
    }

    @Override
    public String toString() {
        return "PortfolioPosition[" + getLabel() + " " + quantity + "]";
    }
}
