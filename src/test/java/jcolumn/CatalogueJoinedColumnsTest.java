package jcolumn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import jcolumn.fundtick2.TotalNetAssetsColumn;

/** A layout asking for the total net assets id gets that field's own column from the ticker catalogue. */
class CatalogueJoinedColumnsTest {

    @Test
    void aLayoutBuildsTheTotalNetAssetsColumnById() {
        Layout layout = new ColumnSetLayout("Joined", new int[] { 4303, 4305 }, new int[0], new int[0]).createLayout();
        Columns ticker = layout.tickerColumns();

        assertEquals(2, ticker.size());
        assertTrue(ticker.findById(4305) instanceof TotalNetAssetsColumn);
        assertNotSame(TickerColumns.INSTANCE.findById(4305), ticker.findById(4305)); // a copy of the prototype
        assertTrue(TickerColumns.FACTORY.create(4305) instanceof TotalNetAssetsColumn);
    }
}
