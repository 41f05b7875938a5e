package jcolumn.company;

import java.util.Comparator;

import jclient.CompanyEvents;
import jclient.TableRow;

/**
 * Orders rows by the time of their next company event of any kind, soonest first; rows without
 * a coming event go last.
 */
class UpcomingEventComparator implements Comparator<TableRow> {

    private final UpcomingEventColumn column;

    UpcomingEventComparator(UpcomingEventColumn column) {
        this.column = column;
    }

    @Override
    public int compare(TableRow row1, TableRow row2) {
        long time1 = nextTime(row1);
        long time2 = nextTime(row2);
        boolean none1 = time1 == Long.MIN_VALUE;
        boolean none2 = time2 == Long.MIN_VALUE;
        if (none1 || none2) {
            return none1 == none2 ? 0 : none1 ? 1 : -1;
        }
        return Long.compare(time1, time2);
    }

    /** The time of the row's next event; Long.MIN_VALUE without one. */
    private long nextTime(TableRow row) {
        CompanyEvents events = row == null ? null : column.getDataFor(row);
        return events == null ? Long.MIN_VALUE : events.upcomingEventDateTime();
    }
}
