/*
 * Moves a size limit between a preset and an MkSizeDataField bound through SizeLimitBinding.
 * applyDataToView shows the limit with a thousands separator, and scrapeDataFromView parses typed
 * text back into the preset. Both Double.MAX_VALUE and Integer.MAX_VALUE show as an empty field,
 * and an empty field stores Double.MAX_VALUE.
 */
package feature.configure.order;

import static org.junit.jupiter.api.Assertions.assertEquals;

import belvalio.OrderDefault;
import jfix.ColumnFilter;
import org.junit.jupiter.api.Test;
import trader.common.tag.Tag;

/** The size fields of the order presets page: showing a preset's size, reading the typed size back and the unset marker. */
class SizeDataFieldTest {

    private final OrderDefault preset = new OrderDefault(ColumnFilter.STOCK);
    /**
     * Each test gets a new field and preset, since JUnit builds a new instance for every test.
     */
    private final SizeDataField field = new MkSizeDataField(new Tag("Size_Limit"), new Tag("Size_Limit_Tip"), new SizeLimitBinding(null));

    @Test
    void theStoredSizeIsShownAndTheTypedSizeIsStored() {
        preset.setSizeLimit(1500);
        field.applyDataToView(preset);
        // 1500 shows as 1,500, and the typed 2,500 parses to 2500 both in the preset and in
        // getInteger.
        assertEquals("1,500", field.getText());
        field.setText("2,500");
        field.scrapeDataFromView(preset);
        assertEquals(2500, preset.getSizeLimit());
        assertEquals(2500, field.getInteger());
    }

    @Test
    void anUnsetSizeShowsEmptyAndAnEmptyFieldStoresUnset() {
        preset.setSizeLimit(Double.MAX_VALUE);
        // The field is set to 7 first, so the empty result shows that applyDataToView cleared it
        // rather than leaving it untouched.
        field.setText("7");
        field.applyDataToView(preset);
        assertEquals("", field.getText(), "Double.MAX_VALUE marker");
        preset.setSizeLimit(Integer.MAX_VALUE);
        field.setText("7");
        field.applyDataToView(preset);
        assertEquals("", field.getText(), "Integer.MAX_VALUE marker");

        preset.setSizeLimit(100);
        field.setText("");
        // Scraping an empty field writes Double.MAX_VALUE into the preset, replacing 100, while
        // getInteger answers Integer.MAX_VALUE.
        field.scrapeDataFromView(preset);
        assertEquals(Double.MAX_VALUE, preset.getSizeLimit());
        assertEquals(Integer.MAX_VALUE, field.getInteger());
    }
}
