/*
 * Checks ShortableSharesColumn against a row whose contract's regular market data record holds the
 * number of shortable shares. A positive count gives a comma-grouped value and plain integer text.
 * No contract, or a count of zero, a negative number or NaN, gives a null value and empty text.
 */
package feature.shortablecols;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.*;
import jclient.record.MarketDataUnit;
import jfix.ColumnFilter;

/** The shortable shares column: the count of shares available to short from a row's market data, blank when there is none. */
class ShortableSharesColumnTest {

    private final ShortableSharesColumn column = new ShortableSharesColumn();
    private final Contract2 contract = new Contract2(8314, "AAA", ColumnFilter.STOCK, "SMART", "USD");
    private final OrderRow row = new OrderRow();

    /**
     * Attaches the contract to the row and stores count in its REGULAR record under
     * SHORTABLE_SHARES, the value the column reads.
     */
    private void shares(double count) {
        row.setContract(contract);
        contract.getMarketData().getDataRecord(TopView.REGULAR).setValue(MarketDataUnit.SHORTABLE_SHARES, count);
    }

    @Test
    void availableSharesAreShownAsAGroupedCountAndPlainText() {
        shares(1500000);
        assertEquals("1,500,000", column.extractValue(row));
        assertEquals("1500000", column.getText(row));
    }

    @Test
    void noneZeroOrMissingCountsShowNothing() {
        assertNull(column.extractValue(row)); // no contract
        assertEquals("", column.getText(row));
        for (double count : new double[] {0, -5, Double.NaN}) {
            shares(count);
            assertNull(column.extractValue(row), "count " + count);
            assertEquals("", column.getText(row));
        }
    }
}
