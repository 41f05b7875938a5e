package jfix;

import jutils.CalendarDate;

/** Where an entry of an order's history came from: a report of the server or a request of the user. */
public interface EntrySource {

    /** When the source was sent; null when it carries no time. */
    CalendarDate getTimestamp();
}
