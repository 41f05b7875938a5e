package scanner;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import jutils.StringUtils;

import scanner.filter.AbstractFilter;
import scanner.filter.FilterList;

/**
 * Cleans the filter list of a scan parameter response: drops null entries and later filters that
 * repeat the id of an earlier one.
 */
class FundamentalsStateMachine
{
    void clean( FilterList filters )
    {
        if ( filters == null )
        {
            return;
        }
        Set<String> seenIds = new HashSet<String>();
        for ( Iterator<AbstractFilter> it = filters.iterator(); it.hasNext(); )
        {
            AbstractFilter filter = it.next();
            if ( filter == null )
            {
                it.remove();
            }
            else if ( filter.getId() != null && !seenIds.add( filter.getId() ) )
            {
                StringUtils.logWarning( "Duplicate scanner filter dropped: " + filter.getId() );
                it.remove();
            }
        }
    }
}
