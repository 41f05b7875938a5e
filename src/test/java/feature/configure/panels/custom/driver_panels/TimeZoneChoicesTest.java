package feature.configure.panels.custom.driver_panels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.TimeZone;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The P&L time zone choices: kept in order, and the one closest to the computer's zone is preselected. */
class TimeZoneChoicesTest {

    private final TimeZone saved = TimeZone.getDefault();

    @AfterEach
    void restore() {
        TimeZone.setDefault(saved);
    }

    private static String defaultIdFor(String defaultZone, String... ids) {
        TimeZone.setDefault(TimeZone.getTimeZone(defaultZone));
        TimeZoneEntry found = new TimeZoneChoices(ids).findDefaultZone();
        return found == null ? null : TimeZoneEntry.idOf(found);
    }

    @Test
    void zonesKeepTheGivenOrder() {
        TimeZoneEntry[] zones = new TimeZoneChoices(new String[] {"Asia/Tokyo", "Europe/London", "America/New_York"}).getZones();
        assertEquals(3, zones.length);
        assertEquals("Asia/Tokyo", TimeZoneEntry.idOf(zones[0]));
        assertEquals("America/New_York", TimeZoneEntry.idOf(zones[2]));
    }

    @Test
    void exactIdWinsOverAnEarlierZoneWithTheSameOffset() {
        assertEquals("America/Chicago", defaultIdFor("America/Chicago", "America/Winnipeg", "America/Chicago"));
    }

    @Test
    void sameOffsetAndDaylightUseBeatsSameOffsetOnly() {
        // Regina keeps standard time all year; Winnipeg shares its raw offset and daylight use with Chicago.
        assertEquals("America/Winnipeg", defaultIdFor("America/Chicago", "America/Regina", "America/Winnipeg"));
        assertEquals("America/Regina", defaultIdFor("America/Chicago", "Asia/Tokyo", "America/Regina"));
    }

    @Test
    void noZoneWithTheOffsetGivesNone() {
        assertNull(defaultIdFor("America/Chicago", "Asia/Tokyo", "Europe/London"));
    }
}
