/*
 * Sorts scanner rows by the value the column extracts for each. String values, with any percent
 * suffix stripped, are compared as dates, then as scaled amounts, then as text, each step falling
 * back when parsing fails. Integer pairs use natural order. Non-row objects and mismatched or
 * other value types compare equal.
 */
package jcolumn;

import java.util.Comparator;

import jclient.OrderRow;

import jcolumn.sort.SortSupport;

import jutils.CalendarDate;
import jutils.StringUtils;

class MarketScannerSortComparator implements Comparator {

    final MarketScannerColumn column;

    MarketScannerSortComparator(MarketScannerColumn column)
    {
        this.column = column;
    }

    @Override
	public int compare( Object o1, Object o2)  {
        Object value1 = (o1 instanceof OrderRow)? this.column
                .extractValue( (OrderRow)o1): null;
        Object value2 = (o2 instanceof OrderRow)? this.column
                .extractValue( (OrderRow)o2): null;

        if (value1 instanceof String && value2 instanceof String) {

            String v1 = MarketScannerColumn.stripPercentSuffix( (String)value1);
            String v2 = MarketScannerColumn.stripPercentSuffix( (String)value2);

            // When isSelectable3 is true, the date and amount attempts are skipped and the values
            // compare as text.
            if (!this.column.isSelectable3()) {
                // try dates first, then amounts, then plain text
                try {
                    return CalendarDate.parse( v1).compareTo(
                        CalendarDate.parse( v2));
                } catch (Exception e) {
                    // Any exception from date parsing, not only a parse error, leads to the amount
                    // attempt.
                    try {
                        return SortSupport.compareDoubles( parseAmount(v1),
                            parseAmount(v2), true);
                    } catch (NumberFormatException e1) {
                        // fall back to text comparison
                    }
                }
            }
            return SortSupport.compareStrings(v1, v2);
        } else if (value1 instanceof Integer && value2 instanceof Integer) {
            return ( (Integer)value1).compareTo( (Integer)value2);
        }

        return 0;
    }

    private double parseAmount( String value)
            throws NumberFormatException
    {
        double amount;
        // A trailing non-digit character is dropped, then K scales by 1,000 and M by 1,000,000, e.g.
        // "2.5K" gives 2500.
        if (StringUtils.isNotEmpty(value)) {
            // a trailing non-digit character is not part of the number
            boolean suffixed = !Character.isDigit( value.charAt( value.length() - 1));
            amount = Double.parseDouble( suffixed? value.substring( 0, value.length() - 1): value);
        } else {
            // Empty input becomes Double.MIN_VALUE, the smallest positive double, rather than zero
            // or a negative number.
            amount = Double.MIN_VALUE;
        }

        // Any other trailing character is dropped without scaling, e.g. "4B" gives 4, while "3M"
        // gives 3,000,000.
        if (value.endsWith( "K")) {
            amount *= 1_000;
        } else if (value.endsWith( "M")) {
            amount *= 1_000_000;
        }

        return amount;
    }
}
