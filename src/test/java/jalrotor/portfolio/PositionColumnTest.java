/*
 * Renders the position column for a stock row and a currency-pair row. Whole stock sizes,
 * including the short -300, must match the shared quantity formatter. The pair's fractional amount
 * of 2500.25 must keep its decimals.
 */
package jalrotor.portfolio;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import jalrotor.AccountNames;
import jalrotor.PortfolioType;
import jclient.Contract2;
import jfix.ColumnFilter;
import jtable.basic.ColumnLayout2;
import jutils.Quantity;

/** The position column shows the size held: whole units for a stock, the amount with its decimals for a currency pair. */
class PositionColumnTest {

    /**
     * A fresh model is made for each render and destroyed in finally. The held quantity and
     * contract reach the column only through the position stub.
     */
    private static JLabel render(Contract2 contract, Quantity held) {
        PositionTableModel model = new PositionTableModel(PortfolioType.IB, new ColumnLayout2());
        try {
            PortfolioRow row = new PortfolioRow(PositionExerciseTest.position(Map.of("getPosition", held,
                    "getContract", contract, "getEc", contract)), model, contract, null);
            JLabel cell = new JLabel();
            new PositionColumn().renderCell(model, row, cell, false, false);
            return cell;
        } finally {
            model.destroy();
        }
    }

    @Test
    void aStockShowsItsWholeSize() {
        Contract2 stock = new Contract2(966_101, "PCS", ColumnFilter.STOCK, "SMART", "USD");
        assertEquals(AccountNames.formatQuantity(1500L), render(stock, new Quantity(1500)).getText());
        assertEquals(AccountNames.formatQuantity(-300L), render(stock, new Quantity(-300)).getText());
    }

    @Test
    void aCurrencyPairShowsTheAmountWithItsDecimals() {
        // The CASH filter on the IDEALPRO exchange makes this contract the currency-pair case.
        Contract2 pair = new Contract2(966_102, "EUR", ColumnFilter.CASH, "IDEALPRO", "USD");
        String text = render(pair, Quantity.valueOf(2500.25)).getText();
        // Commas are removed before the check, so it holds whatever grouping the formatter uses.
        assertTrue(text.replace(",", "").contains("2500.25"), text);
    }
}
