package talnozo;

/**
 * A price together with the reference price its tick size is taken at, e.g. an offset entered
 * relative to the market: steps and formatting follow the tick of the reference, not of the
 * (possibly small) price itself.
 */
public final class PriceWithReference
{
    private final double price;
    private final double referencePrice;

    public PriceWithReference(double price, double referencePrice)
    {
        this.price = price;
        this.referencePrice = referencePrice;
    }

    public double getPrice()
    {
        return price;
    }

    /** The price the tick size is taken at; the price itself when no reference is known. */
    public double getReferencePrice()
    {
        return Double.isFinite(referencePrice) && referencePrice != Double.MAX_VALUE ? referencePrice : price;
    }

    @Override
    public String toString()
    {
        return price + " (ref " + referencePrice + ")";
    }
}
