package scanner;

/**
 * An entry of the scanner parameters that is read from the parameter response: a filter or a scan
 * type. The reader sets the values through these members.
 */
public interface FilterLike
{
    String getId();

    void setId( String id );

    void setRawId( String rawId );

    /** True where the entry's data comes from the Reuters vendor. */
    boolean isReuters();

    /** Access level and feature ids of the entry, as the server sends them. */
    String getAccess();

    void setDisplayName( String name );

    void setDisplayHint( String hint );

    void setLoaded( boolean loaded );

    /** Context the entry was last given; Default where none. */
    ScanParametersContext getParametersContext();

    default ScanParametersContext getContext()
    {
        return ScanParametersContext.notNull( getParametersContext() );
    }
}
