package veldaren;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The short-sale locations the user may name on an order, as the server last sent them.
 */
public final class LocationRegistry
{
    private static volatile Set<String> locations = Collections.emptySet();

    private LocationRegistry()
    {
    }

    /** The known locations, in the order the server gave them. */
    public static Set<String> getLocations()
    {
        return locations;
    }

    /** Replaces the known locations; blank names are skipped. */
    public static void setLocations( Collection<String> names )
    {
        Set<String> set = new LinkedHashSet<>();
        if ( names != null )
            for ( String name : names )
                if ( name != null && !name.trim().isEmpty() )
                    set.add( name.trim() );
        locations = Collections.unmodifiableSet( set );
    }
}
