package ixnorel;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** A time condition keeps its zone text only when it is a full yyyyMMdd-HH:mm:ss date-time. */
class OrderDateHelperTest {

    @Test
    void acceptsTheOrderDateTimeForm() {
        assertTrue(OrderDateHelper.isDateTime("20240131-09:30:00"));
    }

    @Test
    void rejectsOtherForms() {
        assertFalse(OrderDateHelper.isDateTime("20240131"), "a date alone");
        assertFalse(OrderDateHelper.isDateTime(" 20240131-09:30:00"), "padded text");
        assertFalse(OrderDateHelper.isDateTime("20240131 09:30:00"), "a space for the dash");
        assertFalse(OrderDateHelper.isDateTime("20241331-09:30:00"), "month 13");
        assertFalse(OrderDateHelper.isDateTime("20240131-25:30:00"), "hour 25");
    }
}
