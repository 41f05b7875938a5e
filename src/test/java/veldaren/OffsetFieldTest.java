package veldaren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.DecimalFormatSymbols;

import org.junit.jupiter.api.Test;

import jfix.OffsetUnitsType;
import trader.order.RowModel;

class OffsetFieldTest {

    @Test
    void offsetShownByTheOrderRowReadsBack() {
        OffsetField field = new OffsetField();
        RowModel.applyOffset(OffsetUnitsType.AMOUNT, field, 1234.125);
        assertFalse(field.getText().indexOf(DecimalFormatSymbols.getInstance().getGroupingSeparator()) >= 0);
        assertEquals(1234.125, field.getValue(), 1e-9);
        assertTrue(field.isSet());
        RowModel.applyOffset(OffsetUnitsType.TICKS, field, 2.6);
        assertEquals(3, field.getValue(), 1e-9);
    }

    @Test
    void notSetValuesClearTheFieldAndBadTextReadsAsNotSet() {
        OffsetField field = new OffsetField();
        field.setValue(5);
        field.setValue(Double.NaN);
        assertEquals("", field.getText());
        assertFalse(field.isSet());
        field.setText("abc");
        assertEquals(Double.MAX_VALUE, field.getValue());
    }
}
