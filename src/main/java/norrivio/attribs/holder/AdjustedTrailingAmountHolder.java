package norrivio.attribs.holder;

/** The trailing amount an attached order changes to once adjusted. Kept in the order's attributes; unset as null. */
public class AdjustedTrailingAmountHolder extends HolderAttribute<Double>
{
    public static final AdjustedTrailingAmountHolder INSTANCE = new AdjustedTrailingAmountHolder();
    public static final AdjustedTrailingAmountHolder KEY = INSTANCE;
    public static final AdjustedTrailingAmountHolder ATTRIBUTE = INSTANCE;

    public AdjustedTrailingAmountHolder()
    {
        super( Double.class, -1, null );
    }
}
