package solleza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import solleza.data.TimeScale;
import solleza.settings.TimePeriod;

/** A chart's time span: typed text parsed into a count and unit, and spans zoomed in or out. */
class TimePeriodTest {

    @Test
    void typedTextParsesIntoACountAndUnit() {
        assertEquals(TimePeriod.of(3, TimeScale.WEEK), TimePeriod.parse("3 weeks"));
        assertEquals(TimePeriod.of(3, TimeScale.WEEK), TimePeriod.parse(" 3we"));
        assertEquals(TimePeriod.of(1, TimeScale.DAY), TimePeriod.parse("1 day"));
        assertEquals(TimePeriod.of(2, TimeScale.YEAR), TimePeriod.parse("2y"));
        // whole hours given in minutes or seconds are restated in hours
        assertEquals(TimeScale.HOUR, TimePeriod.parse("120 min").getUnit());
        assertEquals(2, TimePeriod.of(7200, TimeScale.SECOND).getCount());
    }

    @Test
    void textWithoutACountOrWithAnAmbiguousUnitIsRejected() {
        assertNull(TimePeriod.parse("weeks"));
        assertNull(TimePeriod.parse("0 days"));
        assertNull(TimePeriod.parse("3 m"));
        assertNull(TimePeriod.parse("3 fortnights"));
        assertNull(TimePeriod.parse(""));
    }

    @Test
    void zoomingASpanPicksTheLargestUnitThatFits() {
        assertEquals(TimePeriod.of(2, TimeScale.DAY), TimePeriod.of(1, TimeScale.DAY).scaledBy(2));
        assertEquals(TimePeriod.of(12, TimeScale.HOUR), TimePeriod.of(1, TimeScale.DAY).scaledBy(0.5));
        // a remainder that is a large part of the change moves to the next smaller unit
        assertEquals(TimePeriod.of(36, TimeScale.HOUR), TimePeriod.of(1, TimeScale.DAY).scaledBy(1.5));
    }
}
