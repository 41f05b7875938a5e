/*
 * Checks when the exchange bid/ask group in quote details is visible. It shows for SMART-routed
 * contracts and for contracts flagged as directly routed, even on another exchange. It hides for
 * indices even on SMART, for other routes, for rows without a contract and for a null row.
 */
package jcolumn.quotedetails;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.OrderRow;
import jfix.ColumnFilter;

/** The quote details exchange bid/ask group shows for smart-routed or directly routed contracts, never for indices. */
class BidAskExchGroupColumnTest {

    /**
     * Builds a row with a new contract of the given id, type and exchange, priced in USD.
     */
    private static OrderRow row(int conid, ColumnFilter type, String exchange) {
        OrderRow row = new OrderRow();
        row.setContract(new Contract2(conid, "XYZ", type, exchange, "USD"));
        return row;
    }

    @Test
    void smartAndDirectlyRoutedContractsShowExchangeQuotes() {
        BidAskExchGroupColumn column = new BidAskExchGroupColumn();
        assertTrue(column.isVisibleFor(row(63_001, ColumnFilter.STOCK, "SMART")));
        OrderRow direct = row(63_002, ColumnFilter.STOCK, "NYSE");
        // The direct-routed flag alone is enough to make a NYSE contract visible.
        direct.getContract().setFlag(Contract2.Flag.DIRECT_ROUTED, true);
        assertTrue(column.isVisibleFor(direct));
    }

    @Test
    void indicesOtherRoutesAndMissingRowsDoNot() {
        BidAskExchGroupColumn column = new BidAskExchGroupColumn();
        assertFalse(column.isVisibleFor(row(63_011, ColumnFilter.INDEX, "SMART")));
        // Without the flag, a NYSE stock is hidden.
        assertFalse(column.isVisibleFor(row(63_012, ColumnFilter.STOCK, "NYSE")));
        assertFalse(column.isVisibleFor(new OrderRow()));
        // Unlike the plain bid/ask group, this column treats a null row as not visible.
        assertFalse(column.isVisibleFor(null));
    }
}
