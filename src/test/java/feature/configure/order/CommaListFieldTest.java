/*
 * Tests CommaListField against a stub TextSetting that keeps the text in the stored field, so what
 * the field saves and loads can be read directly. scrapeDataFromView writes the field's text
 * through the setting, sorted and without zeros. applyDataToView reads it back and shows the
 * normalized form, showing null as empty.
 */
package feature.configure.order;

import static org.junit.jupiter.api.Assertions.assertEquals;

import belvalio.OrderDefault;
import jfix.ColumnFilter;
import org.junit.jupiter.api.Test;
import trader.common.tag.Tag;

/** The preset multiplier list: only digits and commas are typed, and positive whole numbers are kept in order. */
class CommaListFieldTest {

    private final OrderDefault preset = new OrderDefault(ColumnFilter.STOCK);
    private String stored;

    /**
     * Only getText and setText matter to these tests; the value methods return fixed answers.
     */
    private final CommaListField field = new CommaListField(new Tag("Multiplier"), new Tag("Multiplier_Tip"), new TextSetting() {
        public String getText(OrderDefault order) { return stored; }
        public void setText(OrderDefault order, String text, Object source) { stored = text; }
        public double getValue(OrderDefault order) { return Double.MAX_VALUE; }
        public void setValue(OrderDefault order, double value) { }
        public boolean isApplicable(OrderDefault order) { return true; }
        public boolean isRequired(OrderDefault order) { return true; }
    });

    @Test
    void typedListIsStoredSortedWithoutZerosOrOtherCharacters() {
        // Typing "12, 4a,0,7" drops the space and the letter; saving then sorts the numbers and
        // removes 0, giving 4,7,12.
        field.setText("12, 4a,0,7");
        assertEquals("12,4,0,7", field.getText(), "only digits and commas get in");
        field.scrapeDataFromView(preset);
        assertEquals("4,7,12", stored);
        assertEquals("4,7,12", field.getNormalizedText());
    }

    @Test
    void storedTextIsShownNormalized() {
        // Stored text bypasses the typing filter, and on display 0 and -2 are dropped, leaving
        // 1,3.
        stored = "3,0,-2,1";
        field.applyDataToView(preset);
        assertEquals("1,3", field.getText());
        stored = null;
        field.applyDataToView(preset);
        assertEquals("", field.getText());
    }

    @Test
    void emptyOrCommaOnlyTextStoresAnEmptyList() {
        field.setText("");
        field.scrapeDataFromView(preset);
        assertEquals("", stored);
        // Commas alone hold no numbers, so an empty string is stored.
        field.setText(",,");
        field.scrapeDataFromView(preset);
        assertEquals("", stored);
    }
}
