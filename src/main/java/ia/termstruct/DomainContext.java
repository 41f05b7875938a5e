package ia.termstruct;

import java.util.NavigableMap;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * The x axis of a term structure chart: the time zone its dates are shown in and the labels of
 * its ticks, by x value.
 */
public class DomainContext
{
    private final TimeZone timeZone;
    private final NavigableMap<Long, String> labels = new TreeMap<>();

    public DomainContext()
    {
        this( TimeZone.getDefault() );
    }

    public DomainContext( TimeZone timeZone )
    {
        this.timeZone = timeZone == null ? TimeZone.getDefault() : timeZone;
    }

    public TimeZone getTimeZone()
    {
        return timeZone;
    }

    /** Sets the label shown at the tick x. */
    public void putLabel( long x, String label )
    {
        labels.put( x, label );
    }

    /** Label of the tick x, or null where there is none. */
    public String labelAt( long x )
    {
        return labels.get( x );
    }

    public void clearLabels()
    {
        labels.clear();
    }

    /** True while the axis has no ticks. */
    public boolean isEmpty()
    {
        return labels.isEmpty();
    }
}
