package feature.bot.nlp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Calendar;
import java.util.Locale;

import org.junit.jupiter.api.Test;

import jutils.CalendarDate;

/** Turning the bot's date and time words into one calendar date. */
class DateRangeParserTest {

    private static CalendarDate parse(BaseOrderSetting s, Locale locale) throws ParseException2 {
        return new DateRangeParser(s).parse(locale, false);
    }

    private static void assertDate(int y, int m, int d, Calendar c) {
        assertEquals(y, c.get(Calendar.YEAR), "year");
        assertEquals(m, c.get(Calendar.MONTH), "month");
        assertEquals(d, c.get(Calendar.DAY_OF_MONTH), "day");
    }

    @Test
    void fixedPatternDateAndTimeAreCombined() throws Exception {
        CalendarDate c = parse(new BaseOrderSetting().setDate("15Mar24").setTime("15.30.20"), Locale.US);
        assertDate(2024, Calendar.MARCH, 15, c);
        assertEquals(15, c.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, c.get(Calendar.MINUTE));
        assertEquals(20, c.get(Calendar.SECOND));
    }

    @Test
    void numericDatesFollowTheLocaleOrder() throws Exception {
        assertDate(2031, Calendar.APRIL, 5, parse(new BaseOrderSetting().setDate("4.5.2031"), Locale.US));
        assertDate(2031, Calendar.MAY, 4, parse(new BaseOrderSetting().setDate("4-5-2031"), Locale.UK));
        CalendarDate twoParts = parse(new BaseOrderSetting().setDate("6.7"), Locale.US);
        assertEquals(Calendar.JUNE, twoParts.get(Calendar.MONTH));
        assertEquals(7, twoParts.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    void twoDigitYearStaysInTheCurrentCentury() throws Exception {
        int century = Calendar.getInstance().get(Calendar.YEAR) / 100 * 100;
        assertEquals(century + 7, parse(new BaseOrderSetting().setDate("2.3.07"), Locale.US).get(Calendar.YEAR));
    }

    @Test
    void pmSuffixAddsTwelveHours() throws Exception {
        CalendarDate c = parse(new BaseOrderSetting().setDate("15Mar24").setTime("3.45pm"), Locale.US);
        assertEquals(15, c.get(Calendar.HOUR_OF_DAY));
        assertEquals(45, c.get(Calendar.MINUTE));
    }

    @Test
    void monthInThePastMovesBackAYearAndStartsOnTheFirst() throws Exception {
        Calendar now = Calendar.getInstance();
        TimeData$MonthOfYear next = TimeData$MonthOfYear.values()[(now.get(Calendar.MONTH) + 1) % 12];
        CalendarDate c = parse(new BaseOrderSetting().setMonth(next).setFutureOrPast(TimeData$FutureOrPast.PAST), Locale.US);
        int expectedYear = now.get(Calendar.MONTH) == Calendar.DECEMBER ? now.get(Calendar.YEAR) : now.get(Calendar.YEAR) - 1;
        assertDate(expectedYear, next.calendarMonthOfYear(), 1, c);
        assertEquals(0, c.get(Calendar.HOUR_OF_DAY), "the time is cleared");
    }

    @Test
    void impossibleOrUnreadableDatesAreRejected() {
        assertThrows(ParseException2.class, () -> parse(new BaseOrderSetting().setDate("2.31.2031"), Locale.US));
        assertThrows(ParseException2.class, () -> parse(new BaseOrderSetting().setDate("soon"), Locale.US));
    }

    @Test
    void emptyRequestGivesTodayAtMidnight() throws Exception {
        CalendarDate c = parse(new BaseOrderSetting(), Locale.US);
        assertNotNull(c);
        assertEquals(0, c.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, c.get(Calendar.MINUTE));
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), c.get(Calendar.DAY_OF_YEAR));
    }
}
