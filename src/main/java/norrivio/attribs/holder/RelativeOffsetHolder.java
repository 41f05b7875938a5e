package norrivio.attribs.holder;

/** The offset of a relative (pegged) order from the price it follows. Kept in the order's attributes; unset as null. */
public class RelativeOffsetHolder extends HolderAttribute<Double>
{
    public static final RelativeOffsetHolder INSTANCE = new RelativeOffsetHolder();
    public static final RelativeOffsetHolder KEY = INSTANCE;
    public static final RelativeOffsetHolder ATTRIBUTE = INSTANCE;

    public RelativeOffsetHolder()
    {
        super( Double.class, -1, null );
    }
}
