package norrivio.attribs.holder;

/** The allocation group an advisor order is allocated to. Kept in the order's attributes; unset as null. */
public class AllocationGroupHolder extends HolderAttribute<String>
{
    public static final AllocationGroupHolder INSTANCE = new AllocationGroupHolder();
    public static final AllocationGroupHolder KEY = INSTANCE;
    public static final AllocationGroupHolder ATTRIBUTE = INSTANCE;

    public AllocationGroupHolder()
    {
        super( String.class, -1, null );
    }
}
