/*
 * Sorts historical rows by the date their column's getExpiry returns, comparing calendars in
 * ascending order. Arguments that are not PriceFormat are treated like rows with no date. While a
 * marker is set, undated entries sort first and two undated entries compare equal.
 */
package feature.dividends.column;

import feature.company.fundamentals.ui.PriceFormat;

import java.util.Comparator;

import optionmodel.Expiry;

class HistoricalExpiryComparator implements Comparator {
   final HistoricalDividendBaseDateColumn column; 
    
    HistoricalExpiryComparator( HistoricalDividendBaseDateColumn column) {
        this.column = column;
    }

    @Override
    public final int compare( Object o1, Object o2) {
        String marker = AbstractDividendsColumn.getMarker();
        PriceFormat v1 = o1 instanceof PriceFormat ? (PriceFormat) o1 : null;
        PriceFormat v2 = o2 instanceof PriceFormat ? (PriceFormat) o2 : null;
        Expiry e1 = v1 != null ? column.getExpiry( v1) : null;
        Expiry e2 = v2 != null ? column.getExpiry( v2) : null;
        // Example with a marker set: (no date, 5 Mar) gives -1, (5 Mar, no date) gives 1, and two
        // undated entries give 0.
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
