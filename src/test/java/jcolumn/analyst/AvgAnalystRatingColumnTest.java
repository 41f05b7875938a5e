/*
 * Tests put analyst figures on a contract's fundamentals record and check the display, raw and
 * sort values of the four analyst columns, plus the rating column's cell colour and its data mode.
 * A row without figures, or with no contract at all, must give blanks that sort last. The rating
 * column is built and rendered on the Swing event thread through invokeAndWait. That call passes a
 * failed assertion back to the test as an exception, which the test declares.
 */
package jcolumn.analyst;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.OrderRow;
import jclient.TopView;
import jclient.record.MarketDataUnit;
import jclient.record.MarketRecord;
import jcolumn.Layout;
import jfix.ColumnFilter;

/** The analyst columns of a watchlist row: the mean rating, the average price target, how many targets and the target against the price. */
class AvgAnalystRatingColumnTest {

    /**
     * Each row built gets the next contract id, so rows never share a contract.
     */
    private static int conid = 95_600;

    /**
     * With withAnalysts false the contract carries no figures, the blank case the second test
     * checks.
     */
    private static OrderRow row(boolean withAnalysts) {
        Contract2 contract = new Contract2(conid++, "ANL", ColumnFilter.STOCK, "SMART", "USD");
        if (withAnalysts) {
            MarketRecord record = contract.getMarketData().getFundamentalsRecord();
            // Both rating sources get the same 1.8, so the expected band holds whichever source
            // the column reads.
            record.setValue(MarketDataUnit.REUTERS_AVG_ANALYST_RATING, 1.8);
            record.setValue(MarketDataUnit.STREET_INSIDER_AVG_ANALYST_RATING, 1.8);
            record.setValue(MarketDataUnit.AVG_ANALYST_TARGET_PRICE, 125.5);
            record.setValue(MarketDataUnit.NUM_ANALYST_PRICE_TARGETS, 12);
            record.setValue(MarketDataUnit.ANALYST_DISPARITY, 115);
        }
        OrderRow row = new OrderRow();
        row.setContract(contract);
        row.setTopView(TopView.REGULAR);
        return row;
    }

    @Test
    void rowShowsWhatTheAnalystsSay() throws Exception {
        OrderRow row = row(true);
        // Rendering and cell height involve Swing components, so these steps run on the event
        // thread.
        SwingUtilities.invokeAndWait(() -> {
            AvgAnalystRatingColumn rating = new AvgAnalystRatingColumn();
            rating.initialize(ClientContext.getInstance(), new Layout(), 956);
            assertEquals("Buy", rating.getDisplayValue(row)); // 1.8 rounds to band 2
            JLabel cell = new JLabel();
            rating.renderCell(row, false, cell);
            // The band shown as "Buy" also decides the cell's background colour.
            assertEquals(new Color(110, 190, 90), cell.getBackground());
            // After setDataMode the column gives the number itself instead of the band's label.
            rating.setDataMode();
            assertEquals(1.8, rating.getDisplayValue(row));
            assertEquals(4, rating.getCellHeight());
        });
        assertEquals("125.50", new AvgAnalystPriceTargetColumn().getDisplayValue(row));
        assertEquals(12, new NumOfAnalystPriceTargetsColumn().getDisplayValue(row));
        AnalystPriceTargetDisparityColumn disparity = new AnalystPriceTargetDisparityColumn();
        // The stored 115 gives a raw value of 1.15, and the display is that ratio less one, as a
        // signed percent with two decimals: +15.00%. The sort value stays the stored 115.
        assertEquals("+15.00%", disparity.getDisplayValue(row));
        assertEquals(1.15, disparity.getRawValue(row), 1e-9);
        assertEquals(115, disparity.getSortValue(row), 1e-9);
    }

    @Test
    void rowWithoutAnalystFiguresShowsBlanksAndSortsLast() {
        // The blank case is checked both for a contract without figures and for a row with no
        // contract.
        for (OrderRow row : new OrderRow[] { row(false), new OrderRow() }) {
            assertNull(new AvgAnalystRatingColumn().getDisplayValue(row));
            assertEquals(Double.MAX_VALUE, new AvgAnalystRatingColumn().getRawValue(row));
            assertNull(new AvgAnalystPriceTargetColumn().getDisplayValue(row));
            assertEquals(Double.MAX_VALUE, new AvgAnalystPriceTargetColumn().getRawValue(row));
            NumOfAnalystPriceTargetsColumn targets = new NumOfAnalystPriceTargetsColumn();
            // The target count shows an empty string rather than null, yet formatting its raw
            // value gives null.
            assertEquals("", targets.getDisplayValue(row));
            assertNull(targets.formatValue(targets.getRawValue(row)));
            assertNull(new AnalystPriceTargetDisparityColumn().getDisplayValue(row));
            assertEquals(Double.MAX_VALUE, new AnalystPriceTargetDisparityColumn().getSortValue(row));
        }
    }
}
