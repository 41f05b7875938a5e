/*
 * Checks the market maker column on MarketQuote rows and on a row of another type. The value is
 * the quote's market maker name; the tooltip is the bare name for an active quote, the name with
 * an inactive suffix otherwise, and null for rows that are not quotes or whose name is blank.
 */
package lannovio.columns;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import feature.integratedticket.marketdepth.MarketQuote;
import jclient.Contract2;
import jclient.OrderRow;
import jcolumn.TickerColumns;
import jfix.ColumnFilter;
import jutils.Quantity;

/** The market maker column of the depth book: a level shows who quotes it, and its tooltip marks a level without a live quote. */
class DeepMMNameColumnTest {

    /**
     * Fetched from the shared ticker column registry by id and cast, so the test exercises the
     * instance the registry hands out.
     */
    private final DeepMMNameColumn column = (DeepMMNameColumn) TickerColumns.INSTANCE.findById(530);

    @Test
    void levelShowsItsMarketMakerAndTheTooltipMarksInactiveLevels() {
        Contract2 stock = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");
        MarketQuote level = new MarketQuote(null, stock, "NSDQ", 101.25, Quantity.of(300));
        level.setActive(true);
        assertEquals("NSDQ", column.getValue(level));
        assertEquals("NSDQ", column.getTooltip(null, level, null));

        level.setActive(false);
        // Only the active flag changed, yet the tooltip now carries the inactive suffix while the
        // value stays the bare name.
        assertEquals("NSDQ (inactive)", column.getTooltip(null, level, null));
    }

    @Test
    void rowsThatAreNoBookLevelHaveNoNameOrTooltip() {
        OrderRow other = new OrderRow();
        assertNull(column.getValue(other));
        assertNull(column.getTooltip(null, other, null));

        // A name of one space counts as blank: no tooltip even though the quote is active.
        MarketQuote unnamed = new MarketQuote(null, null, " ", 1, Quantity.of(1));
        unnamed.setActive(true);
        assertNull(column.getTooltip(null, unnamed, null), "a blank name gets no tooltip");
    }
}
