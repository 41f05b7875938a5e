package feature.company;

/** Which rows of a company table the type filter lets through. */
public class FilterState
{
    /** Lets every row through. */
    public static final FilterState ALL = new FilterState( true );

    /** Lets no row through. */
    public static final FilterState NONE = new FilterState( false );

    /** The filter of a table whose type boxes are all checked. */
    public static final FilterState DEFAULT = ALL;

    private final boolean acceptAll;

    protected FilterState()
    {
        this( false );
    }

    private FilterState( boolean acceptAll )
    {
        this.acceptAll = acceptAll;
    }

    /** Whether the row is shown under this filter. */
    public boolean accepts( Filter2 row )
    {
        return acceptAll && row != null;
    }
}
