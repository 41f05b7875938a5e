/*
 * Tests FaceValueField against a NumericSetting whose value is kept in the test's stored field, so
 * applyDataToView reads from there. faceValueForField turns stored thousands into shown units, and
 * faceValueFromField turns them back. faceValue reads the typed text, and faceValueChanged
 * compares a stored value with a shown one. The display type set by each test is put back
 * afterwards by restore.
 */
package feature.configure.order;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import belvalio.OrderDefault;
import belvalio.Settings;
import belvalio.SizeDisplayType;
import jclient.ClientContext;
import jfix.ColumnFilter;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import trader.common.ValidationException;
import trader.common.tag.Tag;

/** The preset face value field: stored thousands shown and typed in units, and the too-small check. */
class FaceValueFieldTest {

    private final Settings settings = ClientContext.getInstance().settings();
    private final SizeDisplayType oldType = settings.sizeDisplayType();
    private final OrderDefault preset = new OrderDefault(ColumnFilter.BOND);
    /**
     * The setting reads and writes this value; the first test replaces it with
     * faceValueForField(5) before applying, and the field then shows 5000.
     */
    private double stored = 5;

    private FaceValueField field(SizeDisplayType type) {
        settings.setSizeDisplayType(type);
        return new FaceValueField(new Tag("Face_Value"), new Tag("Face_Value_Tip"), new NumericSetting() {
            public double getValue(OrderDefault order) { return stored; }
            public void setValue(OrderDefault order, double value) { stored = value; }
            public boolean isApplicable(OrderDefault order) { return true; }
            public boolean isRequired(OrderDefault order) { return true; }
        });
    }

    @AfterEach
    void restore() {
        settings.setSizeDisplayType(oldType);
    }

    @Test
    void storedThousandsAreShownAndReadBackInUnits() {
        FaceValueField field = field(SizeDisplayType.FACE_VALUE_LONG);
        stored = field.faceValueForField(5);
        field.applyDataToView(preset);
        assertEquals(5000, field.getInteger());
        field.setText("5500");
        // Typed 5500 reads back as 5, not 5.5 or 6, so the part below one thousand is lost both
        // from the text and from getDouble.
        assertEquals(5, field.faceValue());
        assertEquals(5, field.faceValueFromField(field.getDouble()));
        // faceValueChanged takes the stored value first and the shown value second; 5 against 6000
        // differs because 6000 is 6 thousand.
        assertFalse(field.faceValueChanged(5, 5000), "same value in stored units");
        assertTrue(field.faceValueChanged(5, 6000));
    }

    @Test
    void theShortDisplayCountsInThousandsAlready() {
        FaceValueField field = field(SizeDisplayType.FACE_VALUE_SHORT);
        assertEquals(5, field.faceValueForField(5));
        assertEquals(5, field.faceValueFromField(5));
        field.setText("7");
        assertEquals(7, field.faceValue());
        assertTrue(field.faceValueChanged(5, 7));
    }

    @Test
    void unsetValuesStayUnset() {
        FaceValueField field = field(SizeDisplayType.FACE_VALUE_LONG);
        // Double.MAX_VALUE passes through faceValueForField unscaled but reads back from the field
        // as 0, and an empty field reads as Integer.MAX_VALUE.
        assertEquals(Double.MAX_VALUE, field.faceValueForField(Double.MAX_VALUE));
        assertEquals(0, field.faceValueFromField(Double.MAX_VALUE));
        field.setText("");
        assertEquals(Integer.MAX_VALUE, field.faceValue());
    }

    @Test
    void aPositiveEntryBelowOneThousandIsTooSmall() {
        FaceValueField field = field(SizeDisplayType.FACE_VALUE_LONG);
        // In long display, 999 units is a positive entry under one thousand and fails validation;
        // 1000 passes, and 0 passes too, so zero is not counted as too small.
        field.setText("999");
        assertThrows(ValidationException.class, field::validateField);
        field.setText("1000");
        assertDoesNotThrow(field::validateField);
        field.setText("0");
        assertDoesNotThrow(field::validateField);
    }
}
