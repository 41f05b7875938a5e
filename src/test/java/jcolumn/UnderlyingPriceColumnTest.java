/*
 * Gives a stock a last price of 151.25 in its regular view and makes it the underlying of an
 * option with no market data of its own. It then checks that the option row's
 * UnderlyingPriceColumn text is the stock's price.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.OrderRow;
import jclient.TopView;
import jclient.record.TickSnapshot;
import jfix.ColumnFilter;

/** The underlying price column shows the price of the row's underlying, not of the row's own contract. */
class UnderlyingPriceColumnTest {

    @Test
    void optionRowShowsItsUnderlyingsPrice() {
        Contract2 stock = new Contract2(8391, "UPX", ColumnFilter.STOCK, "SMART", "USD");
        stock.getMarketData().update(TopView.REGULAR, TickSnapshot.NONE.withLast(151.25, 100));
        // The option has the same symbol but no data, so the price in the cell can only come
        // through the underlying link.
        Contract2 option = new Contract2(8392, "UPX", ColumnFilter.OPTION, "SMART", "USD");
        option.setUnderlying(stock);
        OrderRow row = new OrderRow();
        row.setContract(option);
        // The row's top view picks the regular view, where the stock's last was stored.
        row.setTopView(TopView.REGULAR);
        assertEquals("151.25", new UnderlyingPriceColumn().extractValue(row));
    }
}
