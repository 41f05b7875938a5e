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
}
