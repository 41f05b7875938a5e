package norrivio.attribs.holder;

/** The price at which an attached order is adjusted. Kept in the order's attributes; unset as null. */
public class AdjustedTriggerPriceHolder extends HolderAttribute<Double>
{
    public static final AdjustedTriggerPriceHolder INSTANCE = new AdjustedTriggerPriceHolder();
    public static final AdjustedTriggerPriceHolder KEY = INSTANCE;
    public static final AdjustedTriggerPriceHolder ATTRIBUTE = INSTANCE;

    public AdjustedTriggerPriceHolder()
    {
        super( Double.class, -1, null );
    }
}
