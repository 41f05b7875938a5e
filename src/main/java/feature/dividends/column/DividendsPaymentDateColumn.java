/*
 * Binds the payment date of a Flags row to a table column. The date is read and written through
 * getExpiry and setExpiry, typed text is parsed into an Expiry, and an edited date is validated
 * against the row's ex-date. Validation first checks the date order through JournalEditorListener.
 * It then rejects payment dates more than six months after the ex-date.
 */
package feature.dividends.column;

import feature.dividends.Flags;
import feature.dividends.JournalEditorListener;

import java.text.ParseException;
import java.util.Calendar;
import java.util.GregorianCalendar;

import jclient.AppContext;

import jutils.CalendarDate;
import jutils.StringUtils;

import optionmodel.Expiry;

import trader.common.ValidationException;
import trader.common.tag.Tags;

public class DividendsPaymentDateColumn extends DividendsBaseDateColumn {

    @Override
    protected Expiry getExpiry( Flags d ) {
        return d.getPaymentDate();
    }

    @Override
    protected void setExpiry( Flags d, Expiry expiry) {
        d.setPaymentDate( expiry);
    }

    @Override
    protected void checkAndApplyExpiry( Flags d, Expiry expiry) throws ValidationException {
        String marker = AbstractDividendsColumn.getMarker();
        // The ex-date is passed as the earlier date and the new payment date as the later one.
        // This order check runs before the null shortcut below, so a cleared date still goes
        // through it.
        JournalEditorListener.validateDates( null, d.getExDate(), expiry, Tags.DATE_ORDER_ERROR, true, AppContext.getDialogOwner() );
        if( marker != null) {
            if( expiry == null) {
                return;
            }
        }
        // Example: an ex-date of 15 Jan gives a limit of 15 Jul. A payment date of 16 Jul then
        // throws PAYMENT_DATE_TOO_LATE, with both dates in display format.
        if( expiry.isAfter( getSixMonthsLater( d.getExDate() ) ) ) {
            throw new ValidationException( Tags.PAYMENT_DATE_TOO_LATE.format( new String[] { expiry.format( CalendarDate.DISPLAY_FORMAT), d.getExDate().format( CalendarDate.DISPLAY_FORMAT) } ), AppContext.getDialogOwner() );
        }
    }

    public static Calendar getSixMonthsLater( Expiry e) {
        Calendar c = new GregorianCalendar();
        c.setTime( e.asCalendar().getTime() );
        // The months are added to a fresh calendar, so the Expiry's own calendar is not touched.
        // Calendar.add clamps to the month end, so 31 Aug plus six months gives the last day of
        // February.
        c.add( GregorianCalendar.MONTH, 6);
        return c;
    }

    @Override
    public void setFromText( Flags d, String str) throws ParseException {
        // Empty or null text leaves the stored payment date as it is rather than clearing it. Any
        // ParseException from building the Expiry reaches the caller.
        if( StringUtils.isNotEmpty( str) ) {
            d.setPaymentDate( new Expiry( str) );
        }
    }

    @Override
    public String getHeaderText() {
        return Tags.PAYMENT_DATE_HEADER.text();
    }
}
