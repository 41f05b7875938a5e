package norrivio.attribs.holder;

/** The stop limit price an attached order changes to once adjusted. Kept in the order's attributes; unset as null. */
public class AdjustedStopLimitPriceHolder extends HolderAttribute<Double>
{
    public static final AdjustedStopLimitPriceHolder INSTANCE = new AdjustedStopLimitPriceHolder();
    public static final AdjustedStopLimitPriceHolder KEY = INSTANCE;
    public static final AdjustedStopLimitPriceHolder ATTRIBUTE = INSTANCE;

    public AdjustedStopLimitPriceHolder()
    {
        super( Double.class, -1, null );
    }
}
