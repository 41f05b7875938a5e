package tordenex;

import trader.order.pcttoggle.PercentSharesQuantity;

/**
 * The percent-change quantity of a basket line, when the line gives its size as a percent
 * rather than in shares.
 */
public class BasketQuantity {

    private PercentSharesQuantity quantity;

    public PercentSharesQuantity getQuantity() {
        return quantity;
    }

    public void setQuantity(PercentSharesQuantity quantity) {
        this.quantity = quantity;
    }

    public boolean isSet() {
        return quantity != null;
    }

    /** The shares of the quantity; Double.MAX_VALUE while no shares are set. */
    public double getQuantityValue() {
        return quantity == null ? Double.MAX_VALUE : quantity.getShares();
    }
}
