package feature.shortablecols;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.OrderRow;
import jclient.TopView;
import jclient.record.MarketDataUnit;
import jfix.ColumnFilter;

/** The borrow fee rate column: the row's fee rate as a percent value and as rate text, empty when there is none. */
class FeeRateColumnTest {

    private final FeeRateColumn column = new FeeRateColumn();
    private final Contract2 contract = new Contract2(8315, "BBB", ColumnFilter.STOCK, "SMART", "USD");
    private final OrderRow row = new OrderRow();

    @Test
    void theFeeRateIsShownAsRateTextAndAsAPercentValue() {
        row.setContract(contract);
        contract.getMarketData().getDataRecord(TopView.REGULAR).setValue(MarketDataUnit.FEE_RATE, 0.0125);
        assertEquals("0.0125", column.getText(row));
        assertEquals("1.25", column.extractValue(row));
    }

    @Test
    void aRowWithoutMarketDataOrAFeeRateShowsNothing() {
        assertNull(column.extractValue(row)); // no contract
        assertNull(column.getText(row));
        row.setContract(contract); // market data without a fee rate
        assertEquals("", column.extractValue(row));
        assertEquals("", column.getText(row));
        assertNull(FeeRateColumn.formatPercent("n/a"));
    }
}
