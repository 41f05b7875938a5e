package ia.termstruct;

import java.util.TimeZone;

/**
 * The ticks of a futures term structure axis, as its series and tooltips read them.
 */
public class TickContext extends TermStructDomain
{
    public TickContext()
    {
    }

    public TickContext( TimeZone timeZone )
    {
        super( timeZone );
    }
}
