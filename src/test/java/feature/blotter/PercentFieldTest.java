package feature.blotter;

import static org.junit.jupiter.api.Assertions.*;

import java.text.DecimalFormat;

import javax.swing.JSpinner;

import org.junit.jupiter.api.Test;

/** The number spinner of order entry forms: its range, its start value and reading the text being typed. */
class PercentFieldTest {

    private static void type(PercentField field, String text) {
        ((JSpinner.DefaultEditor) field.getEditor()).getTextField().setText(text);
    }

    @Test
    void typedTextIsReadBeforeItIsCommitted() {
        PercentField field = NumericFields.createSpinner(0.0, 100.0, 250, 0.1, "0.#");
        assertEquals(100.0, field.getValue()); // the start value is kept in the range
        type(field, new DecimalFormat("0.#").format(12.5));
        assertEquals(12.5, field.parseEditorText());
        assertEquals(100.0, field.getValue());
        type(field, "twelve");
        assertEquals(100.0, field.parseEditorText()); // not a number: the field's value
    }

    @Test
    void aRangeAboveOneHalfCanBeBuilt() {
        PercentField field = NumericFields.createSpinner(1.0, 100.0, 5, 1, "0");
        assertEquals(5.0, field.getValue());
        field.setValue(field.getNextValue());
        assertEquals(6.0, field.getValue());
        PercentField below = NumericFields.createSpinner(-10.0, -1.0, -20, 1, "0");
        assertEquals(-10.0, below.getValue());
    }
}
