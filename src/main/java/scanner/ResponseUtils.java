package scanner;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the latest part of each kind that came with a scan parameter response (scan types,
 * locations, instruments, defaults), so later lookups find them without the response.
 */
final class ResponseUtils
{
    private static final ConcurrentHashMap<Class<?>, Object> latest = new ConcurrentHashMap<Class<?>, Object>();

    private ResponseUtils()
    {
    }

    /** Stores the part as the latest of its class; a null part is ignored. */
    static void store( Object part )
    {
        if ( part != null )
        {
            latest.put( part.getClass(), part );
        }
    }

    /** The latest stored part of the class, or null when none was stored. */
    static <T> T latest( Class<T> type )
    {
        return type.cast( latest.get( type ) );
    }
}
