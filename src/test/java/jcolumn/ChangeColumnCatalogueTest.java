/*
 * Builds a layout from ticker ids 99, 8 and 16. It checks that 8 and 16 resolve to change columns,
 * absolute and percent, and that the percent column shares the header of ChangeColumn.create(true)
 * and has a width of 80.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** A layout asking for the change columns (8 absolute, 16 percent) gets them from the ticker catalogue. */
class ChangeColumnCatalogueTest {

    @Test
    void aLayoutBuildsTheAbsoluteAndPercentChangeColumnsById() {
        Layout layout = new ColumnSetLayout("Change", new int[] { 99, 8, 16 }, new int[0], new int[0]).createLayout();
        Columns ticker = layout.tickerColumns();

        // The lookups search the layout's own ticker columns, not the catalogue.
        Column absolute = ticker.findById(8);
        Column percent = ticker.findById(16);
        assertTrue(absolute instanceof ChangeColumn);
        assertTrue(percent instanceof ChangeColumn);
        assertFalse(((ChangeColumn) absolute).isShowPercent());
        assertTrue(((ChangeColumn) percent).isShowPercent());
        assertEquals(ChangeColumn.create(true).getHeaderText(), percent.getHeaderText());
        assertEquals(80, percent.getWidth());
    }
}
