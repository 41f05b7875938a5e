package feature.company;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jutils.CalendarDate;

/** The day rule of the next and previous event buttons: an event qualifies only on a later (or earlier) day, across year ends. */
class EventFinderDayTest {

    private static CalendarDate day(int yyyymmdd, int hour) {
        CalendarDate d = CalendarDate.valueOf(yyyymmdd);
        d.set(CalendarDate.HOUR_OF_DAY, hour);
        return d;
    }

    private final EventFinder next = new ForwardEventFinder(null);
    private final EventFinder prev = new ReverseEventFinder(null);

    @Test
    void nextEventMustFallOnALaterDay() {
        assertTrue(next.matches(day(20230510, 9), day(20230511, 8)));
        assertTrue(next.matches(day(20230515, 9), day(20230601, 9))); // next month, smaller day of month
        assertFalse(next.matches(day(20230510, 9), day(20230510, 17))); // same day, later hour
        assertFalse(next.matches(day(20230511, 9), day(20230510, 9)));
        assertTrue(next.matches(day(20231231, 9), day(20240101, 9))); // day of year smaller, year later
        assertTrue(next.matches(day(20230301, 9), day(20240201, 9)));
        assertFalse(next.matches(day(20240201, 9), day(20230301, 9)));
        assertFalse(next.matches(day(20230101, 9), day(20221231, 9)));
    }

    @Test
    void previousEventMustFallOnAnEarlierDay() {
        assertTrue(prev.matches(day(20230511, 9), day(20230510, 20)));
        assertTrue(prev.matches(day(20230601, 9), day(20230515, 9)));
        assertFalse(prev.matches(day(20230510, 17), day(20230510, 9))); // same day, earlier hour
        assertFalse(prev.matches(day(20230510, 9), day(20230511, 9)));
        assertTrue(prev.matches(day(20240101, 9), day(20231231, 9)));
        assertTrue(prev.matches(day(20240201, 9), day(20230301, 9)));
        assertFalse(prev.matches(day(20230301, 9), day(20240201, 9)));
        assertFalse(prev.matches(day(20221231, 9), day(20230101, 9)));
    }
}
