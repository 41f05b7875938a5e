/*
 * Checks WeeklySchedule: the default schedule of five 6.5-hour days with its totals and averages,
 * counting bars over open hours only, and a schedule built from TradingHours in which the longer
 * liquid day wins and Saturday's hours are added to Friday.
 */
package ralrolia.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

import feature.combo.ComboBuilder;
import feature.combo.TradingHours;
import jutils.Interval;
import solleza.settings.Bars;

/** Chart liquid-hours schedule: weekly totals and counting bars over the open hours. */
class WeeklyScheduleTest {

    /**
     * One hour in milliseconds; every duration below is built from it.
     */
    private static final long HOUR = 3_600_000L;
    private static final WeeklySchedule DEF = WeeklySchedule.DEFAULT_SCHEDULE;

    @Test
    void defaultScheduleIsFiveDaysOfSixAndAHalfHours() {
        // Five days of 6.5 hours each: 5 × 13 / 2 = 32.5 hours for the week.
        assertEquals(5 * 13 * HOUR / 2, DEF.getTotalDuration());
        assertEquals(13 * HOUR / 2, DEF.getAverageDuration());
        assertEquals(5, DEF.countActiveDays());
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        assertEquals(13 * HOUR / 2, DEF.getDayTotal(c));
        c.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        // Sunday is closed in the default schedule, so its total is zero.
        assertEquals(0, DEF.getDayTotal(c));
    }

    @Test
    void barsPerWeekCountOnlyOpenHours() {
        // 65 BAR_P bars per weekly step, that is 13 per open day; a daily step gives 5 bars and a
        // weekly step 1.
        assertEquals(65, DEF.barsPerStep(Bars.BAR_P));
        assertEquals(5, DEF.barsPerStep(Bars.DAILY));
        assertEquals(1, DEF.barsPerStep(Bars.WEEKLY));
        // A null bar size gives -1, while an empty schedule gives 0 bars.
        assertEquals(-1, DEF.barsPerStep(null));
        assertEquals(0, WeeklySchedule.NULL_SCHEDULE.barsPerStep(Bars.BAR_P));
        // Fourteen days cover two full weeks, so 2 × 65 = 130 bars.
        assertEquals(130, DEF.countBars(new Interval(0, 14 * 24 * HOUR), Bars.BAR_P));
        assertEquals(-1, DEF.countBars(new Interval(0, HOUR), null));
    }

    @Test
    void aSpanInsideOneBarCountsAsThatBar() {
        // A span that lies inside one bar counts as one bar; the second span crosses a bar
        // boundary and counts two.
        assertEquals(1, WeeklySchedule.countBarsInInterval(Bars.BAR_Q, new Interval(HOUR / 4, HOUR / 2)));
        assertEquals(2, WeeklySchedule.countBarsInInterval(Bars.BAR_Q, new Interval(HOUR / 2, 3 * HOUR / 2)));
    }


    @Test
    void longerLiquidDayWinsAndSaturdayIsAddedToFriday() {
        ComboBuilder trading = new ComboBuilder();
        trading.setTimeZone("EST5EDT");
        trading.addHours("0930", "1600", 20000103, true);
        for (int d = 20000104; d <= 20000106; d++) {
            trading.addHours("0000", "0000", d, false);
        }
        trading.addHours("0930", "1600", 20000107, true);
        trading.addHours("1000", "1200", 20000108, true);
        ComboBuilder liquid = new ComboBuilder();
        liquid.setTimeZone("EST5EDT");
        liquid.addHours("0400", "2000", 20000103, true);
        TradingHours hours = new TradingHours(TimeZone.getTimeZone("EST5EDT"), "EST", trading.build(),
                liquid.build(), null, 0);

        WeeklySchedule w = new WeeklySchedule(hours, true);
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        // Monday takes the longer liquid day, 16 hours, over the 6.5 trading hours.
        assertEquals(16 * HOUR, w.getDayTotal(c));
        c.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
        // Friday's 6.5 hours plus Saturday's 2 hours give 8.5 hours.
        assertEquals(17 * HOUR / 2, w.getDayTotal(c));
        assertEquals(2, w.countActiveDays());
        // Two active days averaging (16 + 8.5) / 2 = 12.25 hours, i.e. 49 / 4 hours.
        assertEquals(49 * HOUR / 4, w.getAverageDuration());
    }
}
