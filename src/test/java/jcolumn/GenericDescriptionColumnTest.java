package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import feature.marketstatistics.MarketStatisticsRow;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jfix.ColumnFilter;
import scanner.ScannerEntry;

/** The market statistics description column: shows the scanner entry's description of a statistics row, nothing for other rows. */
class GenericDescriptionColumnTest {

    private static Contract2 contract() {
        return new Contract2(9761, "IBM", ColumnFilter.STOCK, "SMART", "USD");
    }

    @Test
    void aStatisticsRowShowsItsEntryDescription() {
        // as a statistics layout makes the column from the catalog by its id
        Column column = TickerColumns.FACTORY.create(46);
        assertTrue(column instanceof GenericDescriptionColumn);
        OrderRow row = new MarketStatisticsRow(contract(), new ScannerEntry("Most active", "12.5K"));
        assertEquals("Most active", column.getValue(row));
    }

    @Test
    void rowsWithoutEntryContractOrStatisticsShowNothing() {
        GenericDescriptionColumn column = new GenericDescriptionColumn();
        assertNull(column.extractValue(new MarketStatisticsRow(contract(), null)));
        assertNull(column.extractValue(new MarketStatisticsRow(null, new ScannerEntry("Most active", "1"))));
        assertNull(column.extractValue(new OrderRow(new Order(contract(), "U100"))));
    }
}
