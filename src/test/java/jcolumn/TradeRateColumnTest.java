package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.OrderRow;
import jclient.TopView;
import jclient.record.MarketDataUnit;
import jfix.ColumnFilter;

/** The trade rate column a layout builds by its id: the row's trade rate, abbreviated, and nothing before one came. */
class TradeRateColumnTest {

    @Test
    void theCatalogColumnShowsTheRowsTradeRate() {
        Column column = TickerColumns.FACTORY.create(465);
        assertTrue(column instanceof TradeRateColumn);
        column.initialize(ClientContext.getInstance(), new Layout(), 465);

        Contract2 contract = new Contract2(59_101, "TRR", ColumnFilter.STOCK, "SMART", "USD");
        OrderRow row = new OrderRow();
        row.setContract(contract);
        row.setTopView(TopView.REGULAR);
        assertNull(column.extractValue(row));

        contract.getMarketData().getDataRecord(TopView.REGULAR).setValue(MarketDataUnit.TRADE_RATE, 2500);
        assertEquals("2.5K", column.extractValue(row));
    }
}
