package feature.dividends.column;

import feature.dividends.Flags;

import java.text.ParseException;
import java.util.Comparator;

import jcolumn.sort.SortContext;

import jutils.CalendarDate;
import jutils.StringUtils;

import optionmodel.Expiry;

import trader.common.ValidationException;

/**
 * Base for the dividend columns that show one date of an entry. Subclasses pick the date; the text
 * is parsed into a date, checked against the entry's other dates and stored, and rows sort on the
 * same date.
 */
public abstract class DividendsBaseDateColumn extends AbstractDividendsColumn {

    private final Comparator<Flags> comparator = new DividendsExpiryComparator(this);

    /** The date of the entry this column shows; null when it has none. */
    protected abstract Expiry getExpiry( Flags d);

    /** Stores the date in the entry. */
    protected abstract void setExpiry( Flags d, Expiry expiry);

    /**
     * Checks the date against the entry's other dates and stores it; by default every date is
     * accepted.
     */
    protected void checkAndApplyExpiry( Flags d, Expiry expiry) throws ValidationException {
        setExpiry( d, expiry);
    }

    @Override
    protected String getColumnText( Flags d) {
        Expiry expiry = getExpiry( d);
        return expiry == null ? "" : expiry.format( CalendarDate.DISPLAY_FORMAT);
    }

    /** Parses the text as a date (empty text clears it) and applies it if it passes the check. */
    @Override
    public void setFromText( Flags d, String str) throws ParseException {
        Expiry expiry = StringUtils.isEmpty( str) ? null : new Expiry( str);
        try {
            checkAndApplyExpiry( d, expiry);
        } catch( ValidationException e) {
            throw new ParseException( e.getMessage(), 0);
        }
    }

    /** Sorts rows by the column's date. */
    public Comparator<Flags> getComparator( SortContext ctx) {
        return comparator;
    }
}
