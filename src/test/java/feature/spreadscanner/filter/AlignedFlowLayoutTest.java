package feature.spreadscanner.filter;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jfix.ColumnFilter;

/** The spread scanner's filter bar: how its controls flow into rows as the underlying changes. */
class AlignedFlowLayoutTest {

    private static void layOut(ScannerFilter filter) {
        filter.setSize(filter.getPreferredSize());
        filter.doLayout();
    }

    private static Contract2 underlying(String description) {
        Contract2 contract = new Contract2(265598, "AAPL", ColumnFilter.STOCK, "SMART", "USD");
        contract.setDescription(description);
        return contract;
    }

    @Test
    void theSymbolStandsAloneUntilAnUnderlyingIsChosenThenRowsWrapAt600() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ScannerFilter filter = new ScannerFilter();
            layOut(filter);
            Component[] c = filter.getComponents();
            // the empty description label breaks the line: the controls start a row below the symbol
            assertTrue(c[2].getY() >= c[0].getY() + c[0].getHeight(), "controls below the symbol");
            for (int i = 3; i < c.length; i++) {
                assertTrue(c[i].getX() > c[i - 1].getX(), "controls in one row, in order");
                assertTrue(c[i].getX() + c[i].getWidth() <= filter.getWidth());
            }

            ScannerFilter.setSymbol(filter, underlying("APPLE INC"));
            layOut(filter);
            for (int i = 1; i < c.length; i++) {
                assertTrue(c[i].getX() > c[i - 1].getX(), "a short description keeps everything on one row");
            }

            ScannerFilter.setSymbol(filter, underlying("APPLE INC - NASDAQ NMS - COMMON STOCK, ORDINARY SHARES, CLASS A"));
            layOut(filter);
            assertTrue(filter.getWidth() <= 600 + 4, "wrapped at 600: " + filter.getWidth());
            int rows = 1;
            for (int i = 0; i < c.length; i++) {
                assertTrue(c[i].getX() + c[i].getWidth() <= filter.getWidth(), c[i].toString());
                if (i > 0 && c[i].getX() < c[i - 1].getX()) {
                    rows++;
                }
            }
            assertTrue(rows >= 2, "what does not fit goes to the next row");
        });
    }

    @Test
    void theBarKeepsItsWidestWidthWhenTheDescriptionGetsShorter() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ScannerFilter filter = new ScannerFilter();
            ScannerFilter.setSymbol(filter, underlying("INTERNATIONAL BUSINESS MACHINES CORP"));
            Dimension wide = filter.getPreferredSize();
            ScannerFilter.setSymbol(filter, underlying("IBM"));
            assertEquals(wide.width, filter.getPreferredSize().width);
        });
    }
}
