package trader.rebalance.data;

/**
 * An account's net liquidation value and the currency it is given in. Double.MAX_VALUE marks a
 * value not known.
 */
public class RendererShapeSelector {
    /** Value of an account with no net liquidation received yet. */
    static final RendererShapeSelector UNKNOWN = new RendererShapeSelector(Double.MAX_VALUE, null);

    private final double amount;
    private final String currency;

    public RendererShapeSelector(double amount, String currency) {
        this.amount = amount;
        this.currency = currency;
    }

    public double getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public boolean isKnown() {
        return amount != Double.MAX_VALUE && !Double.isNaN(amount);
    }

    @Override
    public String toString() {
        return isKnown() ? amount + " " + currency : "?";
    }
}
