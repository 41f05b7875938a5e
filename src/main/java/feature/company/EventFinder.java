package feature.company;

import feature.company.events.data.CompanyEvent;

import jutils.CalendarDate;

/**
 * Finds the company event to navigate to from a date: the same day, the next one or the previous
 * one, depending on the implementation.
 */
interface EventFinder {

    /** The event found from the given date, or null when there is none. */
    CompanyEvent findEvent(CalendarDate date);

    default CompanyEvent find(CalendarDate date) {
        return findEvent(date);
    }

    /** Whether an event at other qualifies, seen from date. */
    boolean matches(CalendarDate date, CalendarDate other);
}
