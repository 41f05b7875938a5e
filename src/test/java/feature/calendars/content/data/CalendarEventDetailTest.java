/*
 * Checks reading the EVENT element of a calendar entry into an EventDetail. It covers the id and
 * type from attributes, the name, the typed start and end dates, TOUCHPOINT children as contacts,
 * the DIVIDEND child, and the FISCALYEAR and QUARTER values. Nested EVENT children add their
 * touchpoints, and the one with TypeId 0 supplies the call name and call date. Unreadable numbers
 * become 0, an unknown TypeId becomes OTHER, and an unparsable date is dropped.
 */
package feature.calendars.content.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.StringReader;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.jupiter.api.Test;

import feature.calendars.shared.lib.DateTimeType;

/** A calendar entry's corporate event read from its EVENT element: dates, touchpoints, dividend, nested calls. */
class CalendarEventDetailTest {

    /**
     * Wraps the XML in an entry element and parses it with CalendarEvent.fromElement.
     */
    private static CalendarEvent entry(String xml) throws Exception {
        Element e = new SAXBuilder().build(new StringReader("<E>" + xml + "</E>")).getRootElement();
        return CalendarEvent.fromElement(e);
    }

    @Test
    void readsEventWithDatesTouchpointsAndDividend() throws Exception {
        // TypeId 3 maps to SHAREHOLDER_MEETING. The BMO start prints with its time and the TNS end
        // prints the day only. URL's Type attribute becomes the contact's url type and PIN becomes
        // a detail. The DIVIDEND child, with a lower-case exDividendDate, is read through
        // getFiscalYear. getQuarter holds the FISCALYEAR number, and getEvent holds the quarter
        // read from "q2" in any case.
        EventDetail d = entry("<EVENT Id='42' TypeId='3'><NAME>Annual    meeting</NAME>"
                + "<STARTDATE Type='BMO'>20261216T120000Z</STARTDATE><ENDDATE Type='TNS'>20261217T120000Z</ENDDATE>"
                + "<TOUCHPOINT Type='Webcast'><URL Type='web'>http://x</URL><PHONE>555</PHONE><PIN>77</PIN></TOUCHPOINT>"
                + "<DIVIDEND><exDividendDate>20261201T120000Z</exDividendDate><DESCRIPTION>cash</DESCRIPTION></DIVIDEND>"
                + "<FISCALYEAR>2026</FISCALYEAR><QUARTER>q2</QUARTER></EVENT>").getEvent();

        assertEquals(42, d.getId());
        assertEquals(EventType2.SHAREHOLDER_MEETING, d.getType());
        assertEquals("Annual  meeting", d.getName(), "one pass halves runs of spaces");
        assertEquals("20261216 12:00:00", d.getStartDate().formatValue());
        assertEquals("20261217", d.getEndDate().formatValue(), "time not supplied shows the day only");
        Contact c = d.getSplits().get(0);
        assertEquals("Webcast", c.getType());
        assertEquals("web", c.getUrlType());
        assertEquals("555", c.getPhone());
        assertEquals("[PIN: 77]", c.getDetails().toString());
        assertEquals("cash", d.getFiscalYear().getDescription());
        assertEquals("20261201 12:00:00", d.getFiscalYear().getExDividendDate().formatValue());
        assertEquals(2026, d.getQuarter());
        assertEquals(Quarter.fromName("Q2"), d.getEvent());
    }

    @Test
    void nestedDefaultEventGivesCallAndAllTouchpointsAreMerged() throws Exception {
        // Touchpoints of the outer event and of both nested events are merged in document order:
        // a, b, c. The call name and date come from the TypeId 0 child, not from the TypeId 4
        // child named "side".
        EventDetail d = entry("<EVENT TypeId='1'><TOUCHPOINT Type='a'/>"
                + "<EVENT TypeId='4'><NAME>side</NAME><TOUCHPOINT Type='b'/></EVENT>"
                + "<EVENT TypeId='0'><NAME>Q2 call</NAME><STARTDATE>20261216T120000Z</STARTDATE>"
                + "<TOUCHPOINT Type='c'/></EVENT></EVENT>").getEvent();

        assertEquals(3, d.getSplits().size());
        assertEquals("c", d.getSplits().get(2).getType());
        assertEquals("Q2 call", d.getCallName());
        assertEquals(DateTimeType.TAS, d.getCallDate().getType(), "a missing Type is time as supplied");
    }

    @Test
    void badOrMissingValuesLeaveDefaults() throws Exception {
        EventDetail d = entry("<EVENT Id='x' TypeId='99'><STARTDATE Type='DNS'>20261216T120000Z</STARTDATE>"
                + "<ENDDATE>not a date</ENDDATE><FISCALYEAR>abc</FISCALYEAR></EVENT>").getEvent();

        assertEquals(0, d.getId());
        assertEquals(EventType2.OTHER, d.getType());
        assertEquals("<none>", d.getStartDate().formatValue());
        assertNull(d.getEndDate(), "an unparsable date is dropped");
        assertEquals(0, d.getQuarter());
        // An empty STARTDATE still gives a value whose date is null. An EVENT with no TypeId has a
        // null type, unlike the OTHER given for an unknown id.
        assertNull(entry("<EVENT><STARTDATE></STARTDATE></EVENT>").getEvent().getStartDate().getDate());
        assertNull(entry("<EVENT/>").getEvent().getType());
    }
}
