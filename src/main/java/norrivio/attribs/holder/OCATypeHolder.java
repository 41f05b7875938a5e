package norrivio.attribs.holder;

/** How the other orders of a one-cancels-all group react to a fill. Kept in the order's attributes; unset as null. */
public class OCATypeHolder extends HolderAttribute<Integer>
{
    public static final OCATypeHolder INSTANCE = new OCATypeHolder();
    public static final OCATypeHolder KEY = INSTANCE;
    public static final OCATypeHolder ATTRIBUTE = INSTANCE;

    public OCATypeHolder()
    {
        super( Integer.class, -1, null );
    }
}
