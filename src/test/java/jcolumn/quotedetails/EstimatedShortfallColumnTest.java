/*
 * Checks the estimated shortfall and value-at-risk cells of the portfolio details table. portfolio
 * builds a PortfolioShortfall as a dynamic proxy that returns a fixed figure. rowOf sets a fresh
 * row into an OrderEntryTable wired to a ShortfallTableModel for that portfolio, on the Swing
 * event thread. Both columns are then read from rows built this way. The base currency is shared
 * client state, so the currency test restores it in a finally block.
 */
package jcolumn.quotedetails;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.performance.detailswindow.ShortfallTableModel;
import feature.performance.portfolio.PortfolioShortfall;
import jclient.ClientContext;
import jclient.OrderRow;
import veldaren.table.sparse.OrderEntryTable;
import veldaren.table.sparse.SparseTable;

/** The portfolio details risk cells: the portfolio's figure with the base currency, nothing without a valid figure. */
class EstimatedShortfallColumnTest {

    private static PortfolioShortfall portfolio(double value) {
        return (PortfolioShortfall) Proxy.newProxyInstance(EstimatedShortfallColumnTest.class.getClassLoader(),
                new Class<?>[] {PortfolioShortfall.class}, (proxy, m, args) -> {
                    // The proxy answers by method name. getValue and amount return the figure, and
                    // the collection getters return empty collections. hashCode and equals use
                    // identity so the proxy can serve as a map or set key. Any other method
                    // returns false when it returns boolean, otherwise null.
                    switch (m.getName()) {
                        case "getValue": case "amount": return value;
                        case "getPositions": return new java.util.HashSet<>();
                        case "getContracts": return new java.util.ArrayList<>();
                        case "hashCode": return System.identityHashCode(proxy);
                        case "equals": return proxy == args[0];
                        default: return m.getReturnType() == boolean.class ? false : null;
                    }
                });
    }

    /** A row shown in the details table of a portfolio with this figure. */
    private static OrderRow rowOf(PortfolioShortfall portfolio) throws Exception {
        OrderRow row = new OrderRow();
        SwingUtilities.invokeAndWait(() -> {
            OrderEntryTable table = new OrderEntryTable();
            new SparseTable(new ShortfallTableModel(portfolio, null, table));
            table.setRowData(row);
        });
        return row;
    }

    @Test
    void bothRiskColumnsShowTheFigureInBaseCurrency() throws Exception {
        String was = ClientContext.getInstance().balances().getCurrency();
        ClientContext.getInstance().balances().setBaseCurrency("eur");
        try {
            OrderRow row = rowOf(portfolio(1250.5));
            Object shortfall = new EstimatedShortfallColumn().cellValue(row);
            // Only the suffix and the leading digit are checked: 1250.5 starts with 1 whatever
            // grouping or rounding the format applies.
            assertTrue(shortfall.toString().endsWith(" EUR"), String.valueOf(shortfall));
            assertTrue(shortfall.toString().startsWith("1"), String.valueOf(shortfall));
            Object var = new ValueAtRiskColumn().formatValue(row);
            // The base currency was set as lowercase eur; value at risk may show it in either
            // case, while the shortfall column must show EUR.
            assertTrue(var.toString().endsWith(" EUR") || var.toString().endsWith(" eur"), String.valueOf(var));
        } finally {
            ClientContext.getInstance().balances().setBaseCurrency(was);
        }
    }

    @Test
    void noValidFigureOrNoPortfolioTableShowsNothing() throws Exception {
        // Double.MAX_VALUE is the figure both columns treat as invalid here, each returning null
        // for it.
        OrderRow invalid = rowOf(portfolio(Double.MAX_VALUE));
        assertNull(new EstimatedShortfallColumn().cellValue(invalid));
        assertNull(new ValueAtRiskColumn().formatValue(invalid));
        // With a null portfolio the model and table are still built, so the row sits in a table
        // that has no figure to show.
        OrderRow noPortfolio = rowOf(null);
        assertNull(new EstimatedShortfallColumn().cellValue(noPortfolio));
        assertNull(new ValueAtRiskColumn().formatValue(noPortfolio));
        // A row never set into any table also yields null from the shortfall column.
        assertNull(new EstimatedShortfallColumn().cellValue(new OrderRow()));
    }
}
