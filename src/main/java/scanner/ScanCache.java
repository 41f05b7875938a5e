package scanner;

import java.util.LinkedHashMap;
import java.util.Map;

import scanner.filter.AbstractFilter;
import scanner.filter.FilterList;

/**
 * The filters of the last scan parameter response, by id, so they can be found without the
 * response.
 */
class ScanCache
{
    private final Map<String, AbstractFilter> filtersById = new LinkedHashMap<String, AbstractFilter>();

    ScanCache( FilterList initialFilters )
    {
        put( initialFilters );
    }

    /** Replaces the cached filters with those of the list; a null list leaves the cache as it is. */
    static void update( ScanCache cache, FilterList filters )
    {
        if ( cache == null || filters == null )
        {
            return;
        }
        synchronized ( cache.filtersById )
        {
            cache.filtersById.clear();
            cache.put( filters );
        }
    }

    /** The cached filter with the id, or null. */
    AbstractFilter find( String id )
    {
        synchronized ( filtersById )
        {
            return filtersById.get( id );
        }
    }

    private void put( FilterList filters )
    {
        if ( filters == null )
        {
            return;
        }
        for ( AbstractFilter filter : filters )
        {
            if ( filter != null && filter.getId() != null )
            {
                filtersById.putIfAbsent( filter.getId(), filter );
            }
        }
    }
}
