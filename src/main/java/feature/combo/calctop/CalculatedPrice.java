package feature.combo.calctop;

/**
 * A combo price calculated from the prices of its legs; Double.MAX_VALUE when a leg has none.
 */
public final class CalculatedPrice {

    private final double price;

    public CalculatedPrice(double price) {
        this.price = Double.isNaN(price) || Double.isInfinite(price) ? Double.MAX_VALUE : price;
    }

    public double getPrice() {
        return price;
    }

    @Override
    public String toString() {
        return price == Double.MAX_VALUE ? "CalculatedPrice[none]" : "CalculatedPrice[" + price + "]";
    }
}
