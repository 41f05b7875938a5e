/*
 * Tests CustomDate, which is either a TimePeriod counted back from today or a fixed day given as
 * yyyyMMdd text. It covers validity from the cutoff day 20180515 on, equality between a period and
 * the matching fixed day, the fallback for unparsable text, newest-first sorting, readResolve
 * returning shared predefined instances, and reading dates back from XML through
 * CustomDaysContent.
 */
package feature.volatilitylab.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

import jutils.CalendarDate;
import mivalia.XmlGenerator;
import mivalia.XmlParser;
import solleza.data.TimeScale;
import solleza.settings.TimePeriod;
import solleza.settings.TimePeriods;

/** Dates of the volatility lab: a period back from today or a fixed day, valid from the cutoff day on. */
class CustomDateTest {

    @Test
    void fixedDaysAreValidFromTheCutoffDayOn() {
        assertTrue(new CustomDate("20180515").isValid());
        assertFalse(new CustomDate("20180514").isValid());
        assertTrue(new CustomDate("20240102").isValid());
        // The predefined today and defaultDate fail the validity check, so validity is not decided
        // by the day alone.
        assertFalse(CustomDate.today.isValid());
        assertFalse(CustomDate.defaultDate.isValid());
    }

    @Test
    void periodStandsForTheWeekdayThatManyDaysBack() {
        CustomDate threeDays = new CustomDate(new TimePeriod(3, TimeScale.DAY));
        // A three-day period equals the fixed day that offsetDays gives three days back and hashes
        // the same, so the two can be used interchangeably in sets and maps.
        CustomDate sameDay = new CustomDate(CalendarDate.today().offsetDays(-3, true));
        assertTrue(threeDays.hasFixedPeriod());
        assertTrue(threeDays.isValid());
        assertEquals(sameDay, threeDays);
        assertEquals(sameDay.hashCode(), threeDays.hashCode());
        assertNotEquals(CustomDate.today, threeDays);
    }

    @Test
    void unparsableDayFallsBackToToday() {
        assertTrue(new CustomDate("not a date").isSameDate(CustomDate.today));
    }

    @Test
    void sortingPutsTheNewestDateFirst() {
        CustomDate older = new CustomDate("20200103");
        CustomDate newer = new CustomDate("20210610");
        List<CustomDate> dates = new ArrayList<>(List.of(older, CustomDate.today, newer));
        Collections.sort(dates);
        // today sorts first, then 2021 before 2020.
        assertEquals(List.of(CustomDate.today, newer, older), dates);
    }

    @Test
    void readResolveSwapsInThePredefinedDate() {
        // A PERIOD_14 date resolves to the shared lastWeekDate instance, while a fixed day has no
        // predefined match and resolves to itself.
        assertSame(CustomDate.lastWeekDate, new CustomDate(TimePeriods.PERIOD_14).readResolve());
        CustomDate fixed = new CustomDate("20220301");
        assertSame(fixed, fixed.readResolve());
    }

    @Test
    void readDatesKeepTheirPeriodAndTheirValidity() throws Exception {
        CustomDaysContent saved = new CustomDaysContent();
        saved.setCustom(List.of(new CustomDate(new TimePeriod(5, TimeScale.DAY)), new CustomDate("20180514")));
        saved.setSelectedItems(List.of(new CustomDate("20220301")));
        CustomDaysContent read = new CustomDaysContent();
        XmlParser.parse(read, XmlGenerator.toXml(saved, XmlGenerator.NEW_HEADER));
        // The five-day period survives the XML round trip, and the day before the cutoff is still
        // invalid after reading.
        assertEquals(saved.getCustom().get(0), read.getCustom().get(0));
        assertFalse(read.getCustom().get(1).isValid());
    }

    @Test
    void normalizedKeepsTheDay() {
        CustomDate fixed = new CustomDate("20220301");
        assertTrue(fixed.normalized().isSameDate(fixed));
    }
}
