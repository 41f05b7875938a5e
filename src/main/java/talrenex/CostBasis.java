package talrenex;

/** The cost a position was transferred in with: the price of one unit and its currency. */
public final class CostBasis {
    private final double price;
    private final String currency;

    public CostBasis(double price, String currency) {
        this.price = price;
        this.currency = currency == null ? "" : currency;
    }

    /** The price of one unit; Double.MAX_VALUE when unknown. */
    public double getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    @Override
    public String toString() {
        return price + " " + currency;
    }
}
