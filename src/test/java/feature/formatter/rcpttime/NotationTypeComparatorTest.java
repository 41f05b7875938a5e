package feature.formatter.rcpttime;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** A blotter receipt time pattern may show each field once, wherever in the pattern the repeat stands. */
class NotationTypeComparatorTest {

    @Test
    void aFieldRepeatedAnywhereInThePatternIsRefused() {
        assertTrue(ReceiptTimeHelper.isValid("ss mm HH dd MM yyyy"), "every field once, in any order");
        assertFalse(ReceiptTimeHelper.isValid("mm HH:mm"), "minute at both ends");
        assertFalse(ReceiptTimeHelper.isValid("yyyy HH:mm:ss yy"), "year at both ends");
        assertFalse(ReceiptTimeHelper.isValid("HH:mm dd MM yyyy hh"), "24- and 12-hour fields apart");
        assertTrue(ReceiptTimeHelper.isValid("a hh:mm"), "the am/pm marker belongs to the hour");
    }
}
