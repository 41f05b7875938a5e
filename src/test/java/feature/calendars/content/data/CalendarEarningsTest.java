/*
 * Checks reading the earnings of a calendar entry: the EARNINGS element is parsed through
 * CalendarEvent.fromElement, and getEarnings lists one record for each EARNINGSRECORD child, with
 * its type, latest flag, year and PERIOD. A quarter period fills the quarter and the period year,
 * while a year period fills both year fields. Unknown names and unreadable numbers leave null or
 * 0.
 */
package feature.calendars.content.data;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.jupiter.api.Test;

/** A calendar entry's earnings records with the quarter or year they report. */
class CalendarEarningsTest {

    /**
     * Wraps the given records in an EARNINGS element inside an entry, parses it and returns its
     * earnings.
     */
    private static Earnings earnings(String records) throws Exception {
        Element e = new SAXBuilder().build(new StringReader("<E><EARNINGS>" + records + "</EARNINGS></E>")).getRootElement();
        return CalendarEvent.fromElement(e).getEarnings();
    }

    @Test
    void readsRecordsWithQuarterAndYearPeriods() throws Exception {
        // The OTHER child is skipped, so two records are read. The Year attribute " 2010 " is
        // trimmed, Latest='yes' reads as true, and a missing Latest as false. periodType matches
        // in any case ('quarter', 'Year').
        Earnings list = earnings("<EARNINGSRECORD Type='Interim' Latest='yes' Year=' 2010 '>"
                + "<PERIOD periodType='quarter' period='Q1' periodYear='2010'/></EARNINGSRECORD><OTHER/>"
                + "<EARNINGSRECORD Year='2009'><PERIOD periodType='Year' period='2009'/></EARNINGSRECORD>");

        assertEquals(2, list.size());
        EarningsRecord q = list.get(0);
        assertEquals("Interim", q.getType());
        assertTrue(q.isLatest());
        assertEquals(2010, q.getYear());
        assertSame(PeriodType2.QUARTER, q.getPeriod().getType());
        assertSame(Quarter.fromName("Q1"), q.getPeriod().getQuarter());
        assertEquals(2010, q.getPeriod().getPeriodYear());
        assertEquals(0, q.getPeriod().getYear(), "a quarter sets the period year only");
        Period y = list.get(1).getPeriod();
        assertSame(PeriodType2.YEAR, y.getType());
        assertEquals(2009, y.getYear());
        assertEquals(2009, y.getPeriodYear());
        assertFalse(list.get(1).isLatest());
    }

    @Test
    void unknownOrBadValuesLeaveTheFieldsEmpty() throws Exception {
        // 'FY10' gives year 0 and the type 'Half' gives a null type. A year period 'next' gives 0.
        // Q9 gives a null quarter and periodYear 'x' gives 0. An EARNINGS element with no records
        // gives an empty list.
        Earnings list = earnings("<EARNINGSRECORD Year='FY10'><PERIOD periodType='Half' period='H1'/></EARNINGSRECORD>"
                + "<EARNINGSRECORD><PERIOD periodType='Year' period='next'/></EARNINGSRECORD>"
                + "<EARNINGSRECORD><PERIOD periodType='Quarter' period='Q9' periodYear='x'/></EARNINGSRECORD>");

        assertEquals(0, list.get(0).getYear());
        assertNull(list.get(0).getPeriod().getType());
        assertEquals(0, list.get(1).getPeriod().getYear());
        assertNull(list.get(2).getPeriod().getQuarter());
        assertEquals(0, list.get(2).getPeriod().getPeriodYear());
        assertTrue(earnings("").isEmpty());
    }
}
