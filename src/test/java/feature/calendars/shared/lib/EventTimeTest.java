package feature.calendars.shared.lib;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;

import org.junit.jupiter.api.Test;

/** The time of a calendar event as it is shown in the zone it is seen in. */
class EventTimeTest {

    @Test
    void formatShowsTheTimeInTheZoneItIsSeenIn() {
        EventTime time = new EventTime(ZonedDateTime.of(2035, 3, 5, 12, 30, 0, 0, ZoneOffset.UTC));
        assertEquals("20350305 21:30:00", time.withZone(ZoneId.of("Asia/Tokyo")).format());
    }
}
