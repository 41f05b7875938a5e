package jcolumn.fundamentals;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import feature.reuters2.stocks.StockField;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.OrderRow;
import jcolumn.Layout;
import jfix.ColumnFilter;

/** A stock fundamentals column shows its field of the row's fundamentals report, formatted for the field. */
class Reuters2ColumnTest {

    private static OrderRow row(String peRatio) {
        Contract2 contract = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");
        contract.getMarketData().putReuters2Value(StockField.PE_RATIO.getTickName(), peRatio);
        OrderRow row = new OrderRow();
        row.setContract(contract);
        return row;
    }

    @Test
    void aRowShowsItsFormattedField() {
        Reuters2Column column = new Reuters2Column(StockField.PE_RATIO, 6001);
        column.initialize(ClientContext.getInstance(), new Layout(), 6001);
        String shown = (String) column.extractValue(row("1234.5"));
        assertEquals(StockField.NUMBER.format("1234.5"), shown);
        assertNotEquals("1234.5", shown);
        assertEquals(1, column.getTickers().length);
    }

    @Test
    void rowsWithoutTheFieldOrAContractShowNothing() {
        Reuters2Column column = new Reuters2Column(StockField.PE_RATIO, 6001);
        assertNull(column.extractValue(row("")));
        assertNull(column.extractValue(new OrderRow()));
        assertNull(column.extractValue(null));
        assertNull(new Reuters2Column(StockField.MARKET_CAP, 6002).extractValue(row("12.5")));
    }
}
