package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jfix.ColumnFilter;
import norrivio.attribs.MinCompeteSize;

/** The minimum compete size column: the smallest order size an order posted to an ATS competes with. */
class MinCompeteSizeColumnTest {

    private static int conid = 57_000;

    private static OrderRow row(String size) {
        OrderRow row = new OrderRow(new Order(new Contract2(conid++, "MCS", ColumnFilter.STOCK, "SMART", "USD")));
        if (size != null) {
            row.getOrder().setAttribute(MinCompeteSize.class, size, row.getOrder().getAttributeContext());
        }
        return row;
    }

    @Test
    void anOrderWithAMinimumSizeShowsItAndOthersShowNothing() {
        MinCompeteSizeColumn column = new MinCompeteSizeColumn();
        column.initialize(ClientContext.getInstance(), new Layout(), 0);
        assertEquals("100", String.valueOf(column.extractValue(row("100"))));
        assertNull(column.extractValue(row(null)));
    }
}
