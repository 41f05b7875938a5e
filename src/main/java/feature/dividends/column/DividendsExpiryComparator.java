/*
 * Orders Flags rows by the date that a DividendsBaseDateColumn reads from each row, comparing the
 * underlying calendars in ascending order. While a marker is set, rows with no date sort before
 * dated ones, and two undated rows compare equal.
 */
package feature.dividends.column;

import feature.dividends.Flags;

import java.util.Comparator;

import optionmodel.Expiry;

class DividendsExpiryComparator implements Comparator<Flags> {
	/**
	 * The column supplies getExpiry, so this one comparator serves any date column subclass, such
	 * as the payment-date column.
	 */
	final DividendsBaseDateColumn column; 
    
    DividendsExpiryComparator(DividendsBaseDateColumn column) {
        this.column = column;
    }

    @Override
    public final int compare( Flags v1, Flags v2) {
        String marker = AbstractDividendsColumn.getMarker();
        Expiry e1 = v1 != null ? column.getExpiry( v1) : null;
        Expiry e2 = v2 != null ? column.getExpiry( v2) : null;
        if( marker != null) {
            if( e1 == null && e2 == null) {
                return 0;
            }
            if( e1 == null) {
                return -1;
            }
            if( e2 == null) {
                return 1;
            }
        }
        return e1.getCalendar().compareTo( e2.getCalendar() );
    }
}
