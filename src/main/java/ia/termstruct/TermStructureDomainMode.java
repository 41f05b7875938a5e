package ia.termstruct;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import feature.volatilitylab.base.CustomDate;
import jutils.CalendarDate;

/**
 * What the x axis of a term structure chart shows: expiry dates, days to expiry counted from the
 * series date, or one category per expiry. Also sent as an event when the user switches it.
 */
public enum TermStructureDomainMode implements veldaren.wintab.WintabEvent
{
    DATE,
    DAYS,
    CATEGORY;

    /** Text shown for the x position ts, a timestamp for DATE and DAYS and an index for CATEGORY. */
    public CharSequence formatTickLabel( DomainContext context, long ts )
    {
        String label = context == null ? null : context.labelAt( ts );
        switch ( this )
        {
            case DATE:
                SimpleDateFormat format = new SimpleDateFormat( "dd MMM yy" );
                if ( context != null )
                {
                    format.setTimeZone( context.getTimeZone() );
                }
                return format.format( new Date( ts ) );
            case DAYS:
                return Long.toString( TimeUnit.MILLISECONDS.toDays( ts - CalendarDate.todayMillis() ) );
            default:
                return label != null ? label : Long.toString( ts );
        }
    }

    /**
     * Timestamp of the x value x of the series dated seriesDate: for DAYS the series date plus x
     * days, for the other modes x itself.
     */
    public long xToTimestamp( DomainContext context, CustomDate seriesDate, double x )
    {
        if ( this != DAYS )
        {
            return (long) x;
        }
        CalendarDate date = seriesDate == null ? null : seriesDate.getDate();
        long start = date == null ? CalendarDate.todayMillis() : date.getTimeInMillis();
        return start + Math.round( x * TimeUnit.DAYS.toMillis( 1 ) );
    }
}
