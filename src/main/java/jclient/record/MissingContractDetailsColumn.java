package jclient.record;

/**
 * The model values a contract's record holds beside its market prices: the price the option
 * model computes and the estimated price. A value not known yet is NaN.
 */
public class MissingContractDetailsColumn {

    private volatile double modelPrice = Double.NaN;
    private volatile double estimatedPrice = Double.NaN;

    /** The price the model computes for the contract; NaN while unknown. */
    public double getModelPrice() {
        return modelPrice;
    }

    public void setModelPrice( double price) {
        this.modelPrice = price;
    }

    /** The estimated price of the contract; NaN while unknown. */
    public double getEstimatedPrice() {
        return estimatedPrice;
    }

    public void setEstimatedPrice( double price) {
        this.estimatedPrice = price;
    }

    /** True once either price is known. */
    public boolean hasPrices() {
        return !Double.isNaN( modelPrice) || !Double.isNaN( estimatedPrice);
    }

    /** Forgets both prices. */
    public void clear() {
        modelPrice = Double.NaN;
        estimatedPrice = Double.NaN;
    }

    @Override
    public String toString() {
        return "model=" + modelPrice + " estimated=" + estimatedPrice;
    }
}
