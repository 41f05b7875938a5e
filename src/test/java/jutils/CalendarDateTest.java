/*
 * Checks that CalendarDate.parse honours a trailing offset: 10:00 at +05:00 is 05:00 UTC, compared
 * as epoch milliseconds.
 */
package jutils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.Instant;

import org.junit.jupiter.api.Test;

/** Reading dates and moments given as text. */
class CalendarDateTest {

    @Test
    void aMomentFollowedByAnOffsetIsReadInThatOffset() {
        CalendarDate d = CalendarDate.parse("20240102 10:00:00 +05:00", false);
        assertEquals(Instant.parse("2024-01-02T05:00:00Z").toEpochMilli(), d.getTimeInMillis());
    }
}
