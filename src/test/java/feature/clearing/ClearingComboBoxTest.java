package feature.clearing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import trader.common.tag.Tags;

/** The allocation-method suffix the clearing combo shows after a group account. */
class ClearingComboBoxTest {

    @Test
    void aKnownMethodShowsItsTagAfterAColonExceptPctChange() {
        assertEquals(": " + Tags.NET_LIQ.getText(), ClearingComboBox.formatAllocation("Growth", "NetLiq"));
        assertEquals(": " + Tags.EQUAL.getText(), ClearingComboBox.formatAllocation("Growth", "Equal"));
        // PctChange and names that are no method show nothing
        assertEquals("", ClearingComboBox.formatAllocation("Growth", "PctChange"));
        assertEquals("", ClearingComboBox.formatAllocation("Growth", "Bogus"));
        assertEquals("", ClearingComboBox.formatAllocation("Growth", null));
    }
}
