/*
 * Tests two decimal attributes, Delta and BasisPoints, through setFromText, updateFromText,
 * formatValue, sameValueAs and readFrom. Text is trimmed before parsing, blank text unsets the
 * value, and non-numeric text raises ValidationException. Reading from the journal creates a
 * separate attribute in the given Attributes. The Double.MAX_VALUE text adds nothing, and neither
 * does an attribute type that is not journaled.
 */
package norrivio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import norrivio.attribs.Delta;
import norrivio.attribs.BasisPoints;
import trader.common.ValidationException;

/** Decimal order attributes: the text typed for them, the text shown for them, and the values read back from an order's journal. */
class DoubleAttributeTest {

    @Test
    void typedTextIsTakenAndShownWithTwoToEightDecimals() throws ValidationException {
        Delta delta = new Delta();
        delta.setFromText(" 0.5 ", null, null);
        assertEquals(0.5, delta.getValue());
        // 0.5 is shown padded to the two-decimal minimum.
        assertEquals("0.50", delta.formatValue(null, null));
        delta.setFromText("-12.123456789", null, null);
        // Nine decimals are rounded to the eight-decimal maximum, so -12.123456789 shows as
        // -12.12345679.
        assertEquals("-12.12345679", delta.formatValue(null, null));
        delta.setFromText("  ", null, null); // a cleared field
        assertTrue(delta.isUnset());
        assertNull(delta.formatValue(null, null));
        // A non-numeric entry throws instead of unsetting the value.
        assertThrows(ValidationException.class, () -> delta.setFromText("half", null, null));
    }

    @Test
    void editingReportsAChangeOnlyForADifferentValue() throws ValidationException {
        Delta delta = new Delta();
        assertTrue(delta.updateFromText("0.25", null, null));
        // " 0.250" parses to the 0.25 already held, so no change is reported; the comparison is on
        // the value, not on the text.
        assertFalse(delta.updateFromText(" 0.250", null, null));
        // Empty text unsets a set value, which counts as a change.
        assertTrue(delta.updateFromText("", null, null));
        assertTrue(delta.isUnset());
        Delta other = new Delta();
        assertTrue(delta.sameValueAs(other)); // both unset
        other.setValue(0.3);
        assertFalse(delta.sameValueAs(other));
    }

    @Test
    void aJournaledValueIsAddedAsItsOwnAttributeUnlessUnset() throws Exception {
        BasisPoints reader = new BasisPoints();
        Attributes attribs = new Attributes();
        // This text is read as unset, so no attribute is added.
        reader.readFrom(null, attribs, String.valueOf(Double.MAX_VALUE)); // the unset marker
        assertFalse(attribs.contains(BasisPoints.class));
        reader.readFrom(null, attribs, "12.5");
        BasisPoints read = attribs.get(BasisPoints.class);
        // The read value lands on a new instance, and the reader stays unset.
        assertNotSame(reader, read);
        assertEquals(12.5, read.getValue());
        assertTrue(reader.isUnset());

        new Delta().readFrom(null, attribs, "0.5"); // not journaled
        assertFalse(attribs.contains(Delta.class));
    }
}
