package norrivio.attribs.holder;

/** The allocation profile an advisor order is allocated by. Kept in the order's attributes; unset as null. */
public class AllocationProfileHolder extends HolderAttribute<String>
{
    public static final AllocationProfileHolder INSTANCE = new AllocationProfileHolder();
    public static final AllocationProfileHolder KEY = INSTANCE;
    public static final AllocationProfileHolder ATTRIBUTE = INSTANCE;

    public AllocationProfileHolder()
    {
        super( String.class, -1, null );
    }
}
