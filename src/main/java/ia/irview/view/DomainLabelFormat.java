/*
 * Formats the forward-rate chart's axis values as label text, chosen by the domain mode in the
 * owner view's model settings. In DATE mode the value is a time in milliseconds shown as a date,
 * and in DAYS mode it is shown as the days from the reference calendar. In CATEGORY mode the value
 * is an index into the term structure's expiries, and that expiry's date is shown. Double values
 * are truncated to long and take the same path.
 */
package ia.irview.view;

import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.text.NoParseNumberFormat;

import feature.formatter.DerivedDateFormat;

import ia.termstruct.TermStructureDomainMode;

import java.text.FieldPosition;
import java.util.Calendar;

import jutils.CalendarDate;

class DomainLabelFormat extends NoParseNumberFormat {
    /**
     * Reference calendar whose time in milliseconds is the starting point of the DAYS count.
     */
    final Calendar calendar;
    final ForwardRateView owner;

    DomainLabelFormat(ForwardRateView owner, Calendar refCalendar) {
        super();
        this.owner = owner;
        calendar = refCalendar;
    }

    @Override
    public StringBuffer format(final double number, final StringBuffer toAppendTo, final FieldPosition pos) {
        // Truncates toward zero, so 3.9 becomes 3; in CATEGORY mode this picks the fourth expiry.
        return format((long) number, toAppendTo, pos);
    }

    @Override
    public StringBuffer format(long time, final StringBuffer toAppendTo, final FieldPosition pos) {
        // The mode is read on every call, so a settings change affects the next labels without a
        // new format.
        final TermStructureDomainMode mode = ForwardRateView.modelOf(owner).getSettings().getDomainMode();
        Object dateAsText = null;
        switch (mode) {
        case DATE:
            final CalendarDate date = new CalendarDate(time);
            dateAsText = DerivedDateFormat.LAST_TRADING_DAY_FULL.lookup().formatDate(date.toDate());
            break;
        case DAYS:
            /* The format for date is Days after ref date, return number of days */
            dateAsText = Expiry.getDaysTillExpiry(calendar.getTimeInMillis(), time);
            break;
        case CATEGORY:
            try {
                // The long is cast to an int index; for example, a value of 2 yields the calendar
                // of the third expiry.
                time = owner.getModel().getTermStructure().getExpiries().get((int) time).cal().getTimeInMillis();
            } catch (final IndexOutOfBoundsException ste){
                // out-of-range index: the value is formatted as a time instead
            }
            final CalendarDate date2 = new CalendarDate(time);
            dateAsText = DerivedDateFormat.LAST_TRADING_DAY_FULL.lookup().formatDate(date2.toDate());
            break;
        // Any other mode leaves dateAsText null, and StringBuffer.append(Object) then appends the
        // text "null".
        default:
        }
        return toAppendTo.append(dateAsText);
    }

    @Override
    public int getMinimumIntegerDigits() {
        return jutils.FormatUtils.minimumIntegerDigits(this, super.getMinimumIntegerDigits());
    }
}
