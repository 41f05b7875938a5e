/*
 * Wires a NumericField to a setting backed by the test's own double, so applyDataToView and
 * scrapeDataFromView can be watched without a real preset property. Showing stores a value and
 * then reads the field text; typing sets the text, scrapes it and reads what was stored.
 */
package feature.configure.order;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import belvalio.OrderDefault;
import jfix.ColumnFilter;
import trader.common.tag.Tag;

/** A number field of the preset pages: the stored value shown as text, and typed text stored back, with unset kept apart. */
class NumericFieldTest {

    private final OrderDefault preset = new OrderDefault(ColumnFilter.STOCK);
    private double stored;

    /**
     * The setting ignores the preset it is handed, reads and writes stored, and reports itself
     * applicable and required for any preset.
     */
    private final NumericField field = new NumericField(new Tag("Aggregate"), new Tag("Aggregate_Tip"), new NumericSetting() {
        public double getValue(OrderDefault order) { return stored; }
        public void setValue(OrderDefault order, double value) { stored = value; }
        public boolean isApplicable(OrderDefault order) { return true; }
        public boolean isRequired(OrderDefault order) { return true; }
    });

    private String shown(double value) {
        stored = value;
        field.applyDataToView(preset);
        return field.getText();
    }

    private double typed(String text) {
        field.setText(text);
        // Seeded with 42 so that a scrape which stored nothing would be caught by the assertions.
        stored = 42;
        field.scrapeDataFromView(preset);
        return stored;
    }

    @Test
    void storedValueIsShownWithAtMostSixDecimalsAndUnsetIsBlank() {
        assertEquals("1.234568", shown(1.23456789));
        assertEquals("1234567", shown(1234567)); // no grouping
        assertEquals("0.5", shown(0.5));
        assertEquals("-3", shown(-3));
        // Both Double.MAX_VALUE and Integer.MAX_VALUE show as blank, while one below the int
        // maximum is shown in full.
        assertEquals("", shown(Double.MAX_VALUE));
        assertEquals("", shown(Integer.MAX_VALUE)); // the other unset mark
        assertEquals("2147483646", shown(Integer.MAX_VALUE - 1));
    }

    @Test
    void typedTextIsStoredFromItsLeadingNumberAndEmptyOrBadTextStoresUnset() {
        assertEquals(2.5, typed("2.5"));
        // Parsing takes the leading number and ignores what follows, so 12abc stores 12, and text
        // with no number stores the unset mark.
        assertEquals(12, typed("12abc"));
        assertEquals(Double.MAX_VALUE, typed(""));
        assertEquals(Double.MAX_VALUE, typed("abc"));
        field.setText("7.9");
        assertEquals(7.9, field.getDoubleValue());
        // The int value drops the fraction toward zero: 7.9 gives 7 and toIntValue(-4.7) gives -4,
        // while the double unset mark maps to Integer.MAX_VALUE.
        assertEquals(7, field.getIntValue());
        field.setText("");
        assertEquals(Double.MAX_VALUE, field.getDoubleValue());
        assertEquals(Integer.MAX_VALUE, field.getIntValue());
        assertEquals(Integer.MAX_VALUE, field.toIntValue(Double.MAX_VALUE));
        assertEquals(-4, field.toIntValue(-4.7));
    }
}
