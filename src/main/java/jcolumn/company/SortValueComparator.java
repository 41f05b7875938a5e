package jcolumn.company;

import java.util.Comparator;

import jclient.TableRow;

/**
 * Orders rows by the time a calendar column gives them as sort value, earliest first; rows
 * without an event (Long.MIN_VALUE) come first.
 */
class SortValueComparator implements Comparator<TableRow> {

    private final CompanyCalendarColumn column;

    SortValueComparator(CompanyCalendarColumn column) {
        this.column = column;
    }

    @Override
    public int compare(TableRow row1, TableRow row2) {
        return Long.compare(column.getSortValue2(row1), column.getSortValue2(row2));
    }
}
