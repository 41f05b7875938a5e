package norrivio.attribs.holder;

/** The date and time a good-till-date order expires, as "yyyyMMdd HH:mm:ss". Kept in the order's attributes; unset as null. */
public class ExpireDateTimeHolder extends HolderAttribute<String>
{
    public static final ExpireDateTimeHolder INSTANCE = new ExpireDateTimeHolder();
    public static final ExpireDateTimeHolder KEY = INSTANCE;
    public static final ExpireDateTimeHolder ATTRIBUTE = INSTANCE;

    public ExpireDateTimeHolder()
    {
        super( String.class, -1, null );
    }
}
