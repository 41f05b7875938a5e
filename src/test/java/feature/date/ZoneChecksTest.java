/*
 * Tests the checks that compare order dates with the zone of a market's trading hours. A date
 * matches when its zone equals the zone named by the hours' code or, when there is no code, the
 * zone the hours were built with. A null date or null hours never matches. For algo attributes, a
 * date-time in another zone fails the check and its attribute name is passed to the given
 * consumer.
 */
package feature.date;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

import feature.combo.TradingHours;
import jutils.CalendarDate;
import norrivio.algo.AlgoAttribute;
import norrivio.algo.AlgoAttributeContent;
import norrivio.algo.AlgoAttributeMap;

/** Order dates are checked against the zone of the market's trading hours before sending. */
class ZoneChecksTest {

    /**
     * Hours with a zone and an optional code; the other arguments stay null or 0.
     */
    private static TradingHours hours(String zone, String code) {
        return new TradingHours(TimeZone.getTimeZone(zone), code, null, null, null, 0);
    }

    @Test
    void aDateMatchesTheMarketByTheZoneItsCodeNames() {
        CalendarDate newYork = CalendarDate.create("America/New_York");
        assertTrue(ZoneChecks.matchesZone(newYork, hours("America/New_York", null)));
        assertFalse(ZoneChecks.matchesZone(CalendarDate.create("Europe/London"), hours("America/New_York", null)));
        // the zone code wins over the zone the hours were built with
        assertTrue(ZoneChecks.matchesZone(CalendarDate.create("Asia/Tokyo"), hours("America/New_York", "Asia/Tokyo")));
    }

    @Test
    void noDateOrNoHoursNeverMatch() {
        assertFalse(ZoneChecks.matchesZone(null, hours("UTC", null)));
        assertFalse(ZoneChecks.matchesZone(CalendarDate.create("UTC"), null));
    }

    @Test
    void onlyKnownZoneIdsAreValid() {
        assertTrue(ZoneChecks.isValidZoneId("Europe/Zurich"));
        // Empty, null and unknown ids are all rejected.
        assertFalse(ZoneChecks.isValidZoneId(""));
        assertFalse(ZoneChecks.isValidZoneId(null));
        assertFalse(ZoneChecks.isValidZoneId("Mars/Olympus"));
    }

    @Test
    void anAlgoDateInAnotherMarketsZoneIsReportedByName() {
        AlgoAttributeContent start = new AlgoAttributeContent("startTime");
        start.setType(AlgoAttribute.TYPE_DATE_TIME);
        AlgoAttributeMap algo = new AlgoAttributeMap();
        // Integer.MAX_VALUE and null fill the attribute's other arguments; the Tokyo date is what
        // is checked.
        algo.put("startTime", new AlgoAttribute(start, Integer.MAX_VALUE, CalendarDate.create("Asia/Tokyo"), null));
        List<String> reported = new ArrayList<>();

        // Against New York hours the Tokyo date fails and its name is reported.
        assertFalse(ZoneChecks.hasMatchingAttribute(algo, hours("America/New_York", null), reported::add));
        assertTrue(ZoneChecks.hasMatchingAttribute(algo, hours("Asia/Tokyo", null), reported::add));
        // A null map passes and reports nothing, so the list ends up holding only the single name
        // from the first call.
        assertTrue(ZoneChecks.hasMatchingAttribute(null, hours("Asia/Tokyo", null), reported::add));
        assertEquals(List.of("startTime"), reported);
    }
}
