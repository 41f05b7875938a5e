/*
 * Feeds return series into a benchmark comparison with an empty portfolio and checks the R squared
 * text the column extracts, or null when no fit exists.
 */
package feature.benchmarker.columns;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import feature.benchmarker.comparison.BenchmarkComparison;
import jclient.Contract2;
import jclient.OrderRow;
import jfix.ColumnFilter;

/** The benchmarker's R squared column shows how closely the portfolio's returns follow the benchmark's. */
class BenchmarkerComparisonRSquaredColumnTest {

    /**
     * The empty portfolio is enough here, because only the two return series feed the figure.
     */
    private static BenchmarkComparison compared(double[] portfolio, double[] benchmark) {
        BenchmarkComparison row = new BenchmarkComparison(new BenchmarkComparison.Portfolio(),
                new Contract2(416904, "SPX", ColumnFilter.STOCK, "SMART", "USD"));
        row.update("1Y", portfolio, benchmark);
        return row;
    }

    @Test
    void cellShowsTheRSquaredOfTheComparedReturns() {
        // The column returns text with trailing zeros dropped, so a perfect fit reads "1".
        BenchmarkerComparisonRSquaredColumn column = new BenchmarkerComparisonRSquaredColumn();
        // benchmark 1%, 2%, 3% against portfolio 1%, 3%, 2%: sxy^2 / (sxx * syy) = 1e-8 / 4e-8
        assertEquals("0.25", column.extractValue(compared(new double[] {0.01, 0.03, 0.02}, new double[] {0.01, 0.02, 0.03})));
        // a portfolio moving exactly twice the benchmark fits it fully
        assertEquals("1", column.extractValue(compared(new double[] {0.02, -0.04, 0.06}, new double[] {0.01, -0.02, 0.03})));
    }

    @Test
    void cellIsEmptyWithoutAUsableComparison() {
        BenchmarkerComparisonRSquaredColumn column = new BenchmarkerComparisonRSquaredColumn();
        // One day has no spread to fit. A benchmark of equal returns has zero variance, which
        // leaves zero in the denominator.
        assertNull(column.extractValue(compared(new double[] {0.01}, new double[] {0.02})), "one day gives no fit");
        assertNull(column.extractValue(compared(new double[] {0.01, 0.02}, new double[] {0.01, 0.01})), "a flat benchmark gives no fit");
        OrderRow plain = new OrderRow();
        plain.setContract(new Contract2(265598, "AAPL", ColumnFilter.STOCK, "SMART", "USD"));
        // A plain order row has no comparison behind it, so the column gives null.
        assertNull(column.extractValue(plain), "only comparison rows have a value");
    }
}
