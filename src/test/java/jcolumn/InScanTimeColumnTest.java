package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jfix.ColumnFilter;
import scanner.ScanResult;

/** The scanner's "In Scan Time" column: how long each instrument has been in the scan; blank for rows that are no scan results. */
class InScanTimeColumnTest {

    private static Contract2 contract() {
        return new Contract2(9731, "IBM", ColumnFilter.STOCK, "SMART", "USD");
    }

    @Test
    void aScanRowShowsItsTimeInTheScanAndOtherRowsShowNothing() {
        // as a scanner layout makes the column from the catalog by its id
        Column column = TickerColumns.FACTORY.create(48);
        assertTrue(column instanceof InScanTimeColumn);

        long now = System.currentTimeMillis();
        ScanResult minutes = new ScanResult(contract(), 0, "", now - 125_400);
        assertEquals("2:05", column.getValue(minutes));
        ScanResult hours = new ScanResult(contract(), 1, "", now - 3_725_400);
        assertEquals("1:02:05", column.getValue(hours));
        ScanResult justIn = new ScanResult(contract(), 2, "", now + 60_000); // clock ahead: never negative
        assertEquals("0:00", column.getValue(justIn));

        assertEquals("", column.getValue(new OrderRow(new Order(contract(), "U100"))));
    }
}
