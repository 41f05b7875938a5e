package ia.termstruct;

import java.util.TimeZone;

/**
 * The x domain of a term structure dataset, as its tooltips convert x values to dates.
 */
public class TermStructDomain extends DomainContext
{
    public TermStructDomain()
    {
    }

    public TermStructDomain( TimeZone timeZone )
    {
        super( timeZone );
    }

    /** The series label (the time as the series names it) at the x value; null when none. */
    public String toSeriesTime( long x )
    {
        return labelAt( x );
    }
}
