/*
 * Checks the benchmarker P&L column's cell value and tooltip for comparison rows built from
 * holdings, and that plain order rows get nothing. The comparison helper puts the holdings into a
 * portfolio, compares it against one index contract and feeds two days of returns.
 */
package feature.benchmarker.columns;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.benchmarker.comparison.BenchmarkComparison;
import feature.formatter.NumberFormatter2;
import jclient.Contract2;
import jclient.OrderRow;
import jfix.ColumnFilter;
import trader.common.tag.Tags;
import veldaren.table.sparse.OrderEntryTable;

/** The benchmarker's P&L column shows the day's P&L of the compared portfolio. */
class BenchmarkerComparisonPnlColumnTest {

    private static Contract2 contract(int conid, String symbol) {
        return new Contract2(conid, symbol, ColumnFilter.STOCK, "SMART", "USD");
    }

    /**
     * With no holdings the portfolio stays empty, and the cell test expects that to give null.
     */
    private static BenchmarkComparison comparison(BenchmarkComparison.Holding... holdings) {
        BenchmarkComparison.Portfolio portfolio = new BenchmarkComparison.Portfolio();
        for (BenchmarkComparison.Holding h : holdings) {
            portfolio.addPosition(h);
        }
        BenchmarkComparison row = new BenchmarkComparison(portfolio, contract(416904, "SPX"));
        row.update("1Y", new double[] {0.01, -0.02}, new double[] {0.005, -0.01});
        return row;
    }

    @Test
    void cellShowsTheScaledDailyPnlOfTheComparedHoldings() {
        BenchmarkComparison row = comparison(new BenchmarkComparison.Holding(contract(265598, "AAPL"), 1500, 1000, 50),
                new BenchmarkComparison.Holding(contract(272093, "MSFT"), 300000, 100000, 0));
        BenchmarkerComparisonPnlColumn column = new BenchmarkerComparisonPnlColumn();
        // (1500 - 1000 + 50) + (300000 - 100000)
        assertEquals(NumberFormatter2.formatScaled(200550), column.extractValue(row));

        // A comparison without holdings and a plain order row both give null.
        assertNull(column.extractValue(comparison()), "no holdings, no P&L");
        OrderRow plain = new OrderRow();
        plain.setContract(contract(265598, "AAPL"));
        assertNull(column.extractValue(plain));
    }

    @Test
    void tooltipListsTheFocusedComparisonsPnlFigures() throws Exception {
        BenchmarkComparison row = comparison(new BenchmarkComparison.Holding(contract(265598, "AAPL"), 1500, 1000, 50));
        BenchmarkerComparisonPnlColumn column = new BenchmarkerComparisonPnlColumn();
        String[] tips = new String[2];
        SwingUtilities.invokeAndWait(() -> {
            OrderEntryTable table = new OrderEntryTable();
            table.setRowData(row);
            // getIdentifier is read as the tooltip of the row data the table currently holds. The
            // same column therefore gives text for the comparison and an empty string once a plain
            // row is set.
            tips[0] = column.getIdentifier(table);
            table.setRowData(new OrderRow());
            tips[1] = column.getIdentifier(table);
        });
        // daily P&L, exposure, realized P&L in that order
        int daily = tips[0].indexOf("550.00");
        // For the AAPL holding, the daily figure is 1500 - 1000 + 50 = 550, the exposure 1,500 and
        // the realized 50. The '>' prefix stops ">50.00" from matching inside "550.00".
        int exposure = tips[0].indexOf("1,500.00");
        int realized = tips[0].lastIndexOf(">50.00");
        assertTrue(daily >= 0 && daily < exposure && exposure < realized, tips[0]);
        assertTrue(tips[0].contains(Tags.REALIZED_PNL.getText()), tips[0]);
        // A plain row gets an empty tooltip, not null.
        assertEquals("", tips[1]);
    }
}
