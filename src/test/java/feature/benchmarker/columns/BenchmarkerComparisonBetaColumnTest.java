/*
 * Builds a benchmark comparison of a two-stock portfolio against an index contract and marks one
 * contract as missing. It feeds three days of returns and renders the beta cell on the event
 * thread. The test expects risk statistics to exist and the info icon beside the renderer to be
 * visible.
 */
package feature.benchmarker.columns;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.benchmarker.comparison.BenchmarkComparison;
import jclient.Contract2;
import jfix.ColumnFilter;
import veldaren.table.sparse.OrderEntryTable;

/** The benchmarker's beta column shows an info icon naming the contracts left out of the beta. */
class BenchmarkerComparisonBetaColumnTest {

    private static Contract2 contract(int conid, String symbol) {
        return new Contract2(conid, symbol, ColumnFilter.STOCK, "SMART", "USD");
    }

    @Test
    void aComputedBetaWithMissingContractsShowsTheInfoIcon() throws Exception {
        BenchmarkComparison.Portfolio portfolio = new BenchmarkComparison.Portfolio();
        portfolio.addPosition(new BenchmarkComparison.Holding(contract(265598, "AAPL"), 1500, 1000, 0));
        portfolio.addPosition(new BenchmarkComparison.Holding(contract(272093, "MSFT"), 3000, 2000, 0));
        BenchmarkComparison row = new BenchmarkComparison(portfolio, contract(416904, "SPX"));
        row.setMissingContracts(List.of(contract(272093, "MSFT")));
        // Each portfolio return is exactly twice the benchmark's, so over these three points beta
        // comes out as 2.
        row.update("1Y", new double[] {0.02, -0.04, 0.06}, new double[] {0.01, -0.02, 0.03});
        BenchmarkerComparisonBetaColumn column = new BenchmarkerComparisonBetaColumn();
        boolean[] iconShown = new boolean[1];
        SwingUtilities.invokeAndWait(() -> {
            OrderEntryTable table = new OrderEntryTable();
            table.setRowData(row);
            Component renderer = (Component) column.defaultCellRenderer(table);
            // configureRenderer receives the cell's value for this row and a throwaway label.
            column.configureRenderer(table, column.getValue(row), new JLabel(), false, false);
            // Component 1 of the renderer's parent is taken as the info icon. Its visibility goes
            // into the array because the assertion runs off the event thread.
            iconShown[0] = renderer.getParent().getComponent(1).isVisible();
        });
        assertTrue(row.getRiskStats().hasData());
        assertTrue(iconShown[0], "the beta leaves out MSFT");
    }
}
