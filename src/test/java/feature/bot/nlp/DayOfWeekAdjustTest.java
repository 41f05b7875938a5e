/*
 * Checks TimeData$DayOfWeek.adjustDate against java.time by naming weekdays relative to today.
 * With the past direction, or with no direction, the date moves back to the latest earlier match.
 * With the future direction it moves to the first match after today.
 */
package feature.bot.nlp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDate;
import java.time.ZoneId;
import jutils.CalendarDate;
import org.junit.jupiter.api.Test;

/** Moving a date to a named weekday before or after today, as the date range parser does. */
class DayOfWeekAdjustTest {

    /** The weekday constant for today plus the given number of days. */
    private static TimeData$DayOfWeek dayIn(int days) {
        // Maps the java.time weekday name onto the constant of the same name, so the enum's names
        // must match DayOfWeek's.
        return TimeData$DayOfWeek.valueOf(LocalDate.now().plusDays(days).getDayOfWeek().name());
    }

    private static LocalDate adjusted(TimeData$DayOfWeek day, TimeData$FutureOrPast way) {
        CalendarDate date = new CalendarDate();
        day.adjustDate(date, way);
        return date.getTime().toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }

    @Test
    void pastWeekdayIsTheLatestOneNotAfterToday() {
        LocalDate today = LocalDate.now();
        assertEquals(today.minusDays(1), adjusted(dayIn(-1), TimeData$FutureOrPast.PAST));
        // Tomorrow's weekday, taken in the past, fell six days ago.
        assertEquals(today.minusDays(6), adjusted(dayIn(1), TimeData$FutureOrPast.PAST));
        assertEquals(today.minusDays(6), adjusted(dayIn(1), null), "no direction means past");
        // createWeekDayStart also lands on the past match, here yesterday.
        assertEquals(today.minusDays(1), TimeData$DayOfWeek.valueOf(today.minusDays(1).getDayOfWeek().name())
                .createWeekDayStart().getTime().toInstant().atZone(ZoneId.systemDefault()).toLocalDate());
    }

    @Test
    void futureWeekdayIsStrictlyAfterToday() {
        LocalDate today = LocalDate.now();
        assertEquals(today.plusDays(1), adjusted(dayIn(1), TimeData$FutureOrPast.FUTURE));
        assertEquals(today.plusDays(7), adjusted(dayIn(0), TimeData$FutureOrPast.FUTURE), "today's weekday moves a week on");
        assertEquals(today.plusDays(6), adjusted(dayIn(-1), TimeData$FutureOrPast.FUTURE));
    }
}
