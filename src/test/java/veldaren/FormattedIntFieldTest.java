/*
 * Exercises FormattedIntField through setText, setValue and its focus listeners, checking the text
 * kept, getValue and getSuperValueOrNull. Focus changes are simulated by calling the listeners
 * directly, so no visible window is needed. The grouped text is built with
 * NumberFormat.getIntegerInstance, so the expected text uses whatever separator the default locale
 * has.
 */
package veldaren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.NumberFormat;

import org.junit.jupiter.api.Test;

/** A whole-number field: what can be typed, which values read back, and the grouping shown off focus. */
class FormattedIntFieldTest {

    @Test
    void typedTextKeepsOnlyDigitsAndALeadingMinusWhereNegativesAreAllowed() {
        // With a range starting at 0, "-4a2" loses both the minus and the letter, leaving "42".
        FormattedIntField positive = new FormattedIntField(0, 100, 5, false);
        positive.setText("-4a2");
        assertEquals("42", positive.getText());
        FormattedIntField signed = new FormattedIntField(-50, 50, 5, false);
        signed.setText("-4a2");
        assertEquals("-42", signed.getText());
        // -42 lies within -50..50, so it reads back as a value.
        assertEquals(-42, signed.getValue());
    }

    @Test
    void valuesOutsideTheRangeReadAsUnset() {
        FormattedIntField field = new FormattedIntField(10, 100, 5, false);
        // 5 is below the minimum of 10, so getSuperValueOrNull gives null while getValue gives 0.
        field.setText("5");
        assertNull(field.getSuperValueOrNull());
        assertEquals(0, field.getValue());
        // 100 equals the maximum and is accepted, so the upper bound is inclusive.
        field.setText("100");
        assertEquals(100, field.getValue());
        // Empty text also reads as unset.
        field.setText("");
        assertNull(field.getSuperValueOrNull());
    }

    @Test
    void groupingIsShownOffFocusAndRemovedWhileEditing() {
        FormattedIntField field = new FormattedIntField(8);
        field.setValue(1234567);
        String grouped = NumberFormat.getIntegerInstance().format(1234567);
        assertEquals(grouped, field.getText());
        assertEquals(1234567, field.getValue());
        // Gaining focus strips the grouping to "1234567" for editing, and losing focus restores
        // the grouped form.
        for (FocusListener l : field.getFocusListeners()) {
            l.focusGained(new FocusEvent(field, FocusEvent.FOCUS_GAINED));
        }
        assertEquals("1234567", field.getText());
        for (FocusListener l : field.getFocusListeners()) {
            l.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
        }
        assertEquals(grouped, field.getText());
    }
}
