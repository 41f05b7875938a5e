package norrivio.attribs.holder;

/** The stop price an attached order changes to once adjusted. Kept in the order's attributes; unset as null. */
public class AdjustedStopPriceHolder extends HolderAttribute<Double>
{
    public static final AdjustedStopPriceHolder INSTANCE = new AdjustedStopPriceHolder();
    public static final AdjustedStopPriceHolder KEY = INSTANCE;
    public static final AdjustedStopPriceHolder ATTRIBUTE = INSTANCE;

    public AdjustedStopPriceHolder()
    {
        super( Double.class, -1, null );
    }
}
