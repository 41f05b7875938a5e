package norrivio.attribs.holder;

/** The method an advisor order is allocated by. Kept in the order's attributes; unset as null. */
public class AllocationMethodHolder extends HolderAttribute<String>
{
    public static final AllocationMethodHolder INSTANCE = new AllocationMethodHolder();
    public static final AllocationMethodHolder KEY = INSTANCE;
    public static final AllocationMethodHolder ATTRIBUTE = INSTANCE;

    public AllocationMethodHolder()
    {
        super( String.class, -1, null );
    }
}
