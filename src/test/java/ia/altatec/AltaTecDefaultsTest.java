package ia.altatec;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import feature.volatilitylab.base.CustomDate;

/** The option chain's date filter: only valid chosen dates are loaded, in the order chosen. */
class AltaTecDefaultsTest {

    @Test
    void filterKeepsValidDatesInOrderAndDropsTheRest() {
        CustomDate march = new CustomDate("20250301");
        CustomDate january = new CustomDate("20240105");
        List<CustomDate> chosen = Arrays.asList(march, null, new CustomDate("20170101"), CustomDate.defaultDate, january);
        assertEquals(List.of(march, january), AltaTecDefaults.filterValidDates(chosen));
        assertTrue(AltaTecDefaults.filterValidDates(List.of()).isEmpty());
    }
}
