package com.ib.nia.omed.view.seriesnav;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Numbers shown by the series views with a fixed count of decimal places. */
class DoubleInputFieldTest {

    @Test
    void aFractionWithALeadingZeroKeepsIt() {
        assertEquals("2.05", DoubleInputField.formatValue(2.05, DividendCellRenderer.DECIMAL_PLACES));
    }
}
