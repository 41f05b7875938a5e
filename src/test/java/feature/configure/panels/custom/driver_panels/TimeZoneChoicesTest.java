package feature.configure.panels.custom.driver_panels;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The API's time zone choices keep the zones the runtime knows and drop unknown ids. */
class TimeZoneChoicesTest {

    @Test
    void anUnknownZoneIdIsDropped() {
        TimeZoneChoices choices = new TimeZoneChoices(new String[] { "Europe/Paris", "No/SuchZone", "GMT" });
        assertEquals(List.of("Europe/Paris", "GMT"),
                Arrays.stream(choices.getZones()).map(TimeZoneEntry::idOf).toList());
    }
}
