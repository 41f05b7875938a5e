package trader.order;

/**
 * The value of an order at a market price: the price the order was valued at, its value (price
 * times quantity times multiplier) and whether the price came from live data. A price that could
 * not be found is Double.MAX_VALUE, and so is the value then.
 */
public final class PriceResult {

    private final double unitPrice;
    private final double price;
    private final boolean realtime;

    public PriceResult(double unitPrice, double price, boolean realtime) {
        this.unitPrice = unitPrice;
        this.price = price;
        this.realtime = realtime;
    }

    /** No price found. */
    public static PriceResult none() {
        return new PriceResult(Double.MAX_VALUE, Double.MAX_VALUE, false);
    }

    /** The market price of one unit. */
    public double getUnitPrice() {
        return unitPrice;
    }

    /** The value of the whole order at the unit price. */
    public double getPrice() {
        return price;
    }

    public boolean isRealtime() {
        return realtime;
    }

    public boolean isValid() {
        return price != Double.MAX_VALUE && !Double.isNaN(price) && !Double.isInfinite(price);
    }

    @Override
    public String toString() {
        return "PriceResult[unit=" + unitPrice + ", value=" + price + (realtime ? ", live" : "") + "]";
    }
}
