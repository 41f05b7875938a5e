/*
 * Checks ExchColumn.extractValue for two otherwise alike stock orders on NYSE. Without flags the
 * cell is just the exchange; with BID_RULE set it is the EXCHANGE_PREFIX message formatted with a
 * colon, followed by the exchange.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jfix.ColumnFilter;
import trader.common.tag.Messages;

/** The order exchange column: the contract's exchange, marked when the contract trades under a bid rule. */
class ExchColumnTest {

    private static OrderRow row(Contract2 contract) {
        return new OrderRow(new Order(contract, "U100"));
    }

    @Test
    void showsTheContractsExchangeMarkedUnderABidRule() {
        ExchColumn column = new ExchColumn();
        Contract2 plain = new Contract2(8801, "AAA", ColumnFilter.STOCK, "NYSE", "USD");
        assertEquals("NYSE", column.extractValue(row(plain)));

        Contract2 ruled = new Contract2(8802, "BBB", ColumnFilter.STOCK, "NYSE", "USD");
        // The flag is the only difference from the plain contract, so it alone accounts for the
        // prefix.
        ruled.setFlag(Contract2.Flag.BID_RULE, true);
        assertEquals(Messages.EXCHANGE_PREFIX.formatOne(":") + "NYSE", column.extractValue(row(ruled)));
    }
}
