package norrivio.attribs.holder;

/** The percentage of a percent-change allocation. Kept in the order's attributes; unset as null. */
public class AllocationPercentChangeHolder extends HolderAttribute<String>
{
    public static final AllocationPercentChangeHolder INSTANCE = new AllocationPercentChangeHolder();
    public static final AllocationPercentChangeHolder KEY = INSTANCE;
    public static final AllocationPercentChangeHolder ATTRIBUTE = INSTANCE;

    public AllocationPercentChangeHolder()
    {
        super( String.class, -1, null );
    }
}
