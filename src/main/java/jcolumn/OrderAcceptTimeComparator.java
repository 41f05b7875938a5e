/*
 * Orders rows by the accept date the column's getValue2 returns: real dates in natural order, then
 * CalendarDate.NONE, then null.
 */
package jcolumn;

import java.util.Comparator;

import jclient.OrderRow;

import jutils.CalendarDate;

class OrderAcceptTimeComparator implements Comparator< OrderRow > {

    final OrderAcceptTimeColumn column;

    OrderAcceptTimeComparator(OrderAcceptTimeColumn column)
    {
        this.column = column;
    }

    @Override

    public int compare(OrderRow receiver1, OrderRow receiver2) {

        CalendarDate a = this.column.getValue2((jclient.TableRow) receiver1);
        CalendarDate b = this.column.getValue2((jclient.TableRow) receiver2);

        // Nulls are checked first, so a null against NONE gives 1 and the null row sorts after the
        // NONE row.
        if (a == null || b == null) {
            return compareWithDefault(a, b, null);
        }

        if (a == CalendarDate.NONE && b == CalendarDate.NONE) {
            return compareWithDefault(a, b, CalendarDate.NONE);
        }

        if (a == CalendarDate.NONE) {
            return compareWithDefault(a, b, CalendarDate.NONE);
        }

        if (b == CalendarDate.NONE) {
            return compareWithDefault(a, b, CalendarDate.NONE);
        }

        return a.compareTo(b);
    }

    // values equal to defaultValue sort after all others
    private <T> int compareWithDefault(CalendarDate t, CalendarDate u,
            T defaultValue) {
        // Only identity is compared, so a date equal to NONE but not the same instance counts as a
        // real date; e.g. t default and u not gives 1.
        if (t == defaultValue && u != defaultValue) {
            return (1);
        }

        if (t == defaultValue) {
            return (0);
        }

        if (u == defaultValue) {
            return (-1);
        }

        return (0);
    }

}
