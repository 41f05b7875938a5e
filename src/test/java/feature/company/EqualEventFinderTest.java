package feature.company;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jutils.CalendarDate;

/** The day rule of the jump to the event at the current time: an event qualifies only on the same calendar day. */
class EqualEventFinderTest {

    private static CalendarDate day(int yyyymmdd, int hour) {
        CalendarDate d = CalendarDate.valueOf(yyyymmdd);
        d.set(CalendarDate.HOUR_OF_DAY, hour);
        return d;
    }

    private final EventFinder latest = new EqualEventFinder(null);

    @Test
    void eventOnTheSameDayMatchesWhateverTheHour() {
        assertTrue(latest.matches(day(20230510, 9), day(20230510, 17)));
        assertTrue(latest.matches(day(20230510, 17), day(20230510, 0)));
    }

    @Test
    void otherDaysAndTheSameDayOfAnotherYearDoNotMatch() {
        assertFalse(latest.matches(day(20230510, 9), day(20230511, 9)));
        assertFalse(latest.matches(day(20230510, 9), day(20230509, 9)));
        assertFalse(latest.matches(day(20230510, 9), day(20240509, 9))); // same day of year (leap year)
        assertFalse(latest.matches(day(20230510, 9), day(20220510, 9)));
    }
}
