package norveza.order;

/**
 * The price points of an order that could not be resolved against the quotes shown, collected
 * while an order tracker checks its points above or below the displayed prices.
 */
public class UnresolvedPricePoints extends PricePointList
{
    /** Whether any point could not be resolved. */
    public boolean hasUnresolved()
    {
        return !isEmpty();
    }
}
