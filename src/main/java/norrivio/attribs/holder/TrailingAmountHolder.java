package norrivio.attribs.holder;

/** The trailing amount of a trailing order. Kept in the order's attributes; unset as null. */
public class TrailingAmountHolder extends HolderAttribute<Double>
{
    public static final TrailingAmountHolder INSTANCE = new TrailingAmountHolder();
    public static final TrailingAmountHolder KEY = INSTANCE;
    public static final TrailingAmountHolder ATTRIBUTE = INSTANCE;

    public TrailingAmountHolder()
    {
        super( Double.class, -1, null );
    }
}
