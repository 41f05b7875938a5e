package optionmodel;

/** The result of pricing an order with the option model: option price and the underlying price used. */
public class ModelEvaluation {

    private final double price;
    private final double underlyingPrice;

    public ModelEvaluation(double price, double underlyingPrice) {
        this.price = price;
        this.underlyingPrice = underlyingPrice;
    }

    /** The model price; Double.MAX_VALUE when it could not be computed. */
    public double getPrice() {
        return price;
    }

    public double getUnderlyingPrice() {
        return underlyingPrice;
    }

    @Override
    public String toString() {
        return price + " @ " + underlyingPrice;
    }
}
