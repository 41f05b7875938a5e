/*
 * Checks that columns which give their value under other methods still answer
 * getCellValue(context, row), called with a null context. The RSI columns read an RSI of 0.7 from
 * the market data record, and the analyst columns read the average target and the target count
 * from the fundamentals record.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.OrderRow;
import jclient.TableRow;
import jclient.TopView;
import jclient.record.KeepAlivePreference;
import jclient.record.MarketDataUnit;
import jcolumn.analyst.AvgAnalystPriceTargetColumn;
import jcolumn.analyst.NumOfAnalystPriceTargetsColumn;
import jfix.ColumnFilter;

/** A table reads a cell through getCellValue(context, row); columns that give their value under another name still fill it. */
class ColumnCellValueTest {

    @Test
    void rsiColumnFillsTheCellFromGetCellValueOfTheRow() {
        TableRow row = new TableRow();
        Contract2 contract = new Contract2(8315, "AAA", ColumnFilter.STOCK, "SMART", "USD");
        row.setContract(contract);
        // The RSI is written through the AS_IS keep-alive view of the market data.
        contract.getMarketData().withKeepAlive(KeepAlivePreference.AS_IS).getRecord().setValue(MarketDataUnit.RSI, 0.7);
        // 0.7 x 100 = 70: the numeric column gives a percent, while the plain one keeps the
        // fraction.
        assertEquals(70.0, (Double) new RsiNumericColumn().getCellValue(null, row), 1e-9);
        assertEquals(0.7, (Double) new RsiColumn().getCellValue(null, row), 1e-9);
    }

    @Test
    void analystColumnFillsTheCellFromItsDisplayValue() {
        Contract2 contract = new Contract2(95_700, "ANL", ColumnFilter.STOCK, "SMART", "USD");
        contract.getMarketData().getFundamentalsRecord().setValue(MarketDataUnit.AVG_ANALYST_TARGET_PRICE, 125.5);
        contract.getMarketData().getFundamentalsRecord().setValue(MarketDataUnit.NUM_ANALYST_PRICE_TARGETS, 12);
        OrderRow row = new OrderRow();
        row.setContract(contract);
        row.setTopView(TopView.REGULAR);
        // The average comes back as text with two decimals, 125.5 as "125.50", while the count
        // stays the number 12.
        assertEquals("125.50", new AvgAnalystPriceTargetColumn().getCellValue(null, row));
        assertEquals(12, new NumOfAnalystPriceTargetsColumn().getCellValue(null, row));
    }
}
