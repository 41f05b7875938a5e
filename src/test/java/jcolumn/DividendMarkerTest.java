/*
 * Checks that DividendColumn's isApplicable and getTooltip agree row by row. A stock row is
 * applicable and gets the plain dividend status label. An option row and a stock whose contract
 * has DIVIDEND_SUPPRESSED set are not applicable and get a null tooltip, and a row without a
 * contract is not applicable.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jfix.ColumnFilter;
import trader.common.tag.Tags;

/** The dividend marker of the contract cell: shown with its status tooltip for rows of contracts that pay dividends. */
class DividendMarkerTest {

    /**
     * The symbol is derived from the conid, so 9651 gives DV9651 and each row's contract differs.
     */
    private static OrderRow row(int conid, ColumnFilter type) {
        return new OrderRow(new Order(new Contract2(conid, "DV" + conid, type, "SMART", "USD"), "U100"));
    }

    @Test
    void aStockRowGetsTheMarkerWithTheDividendStatus() {
        DividendColumn marker = new DividendColumn((IconColumnAccess) null);
        OrderRow stock = row(9651, ColumnFilter.STOCK);
        assertTrue(marker.isApplicable(stock));
        assertEquals(Tags.DIVIDEND_STATUS_PLAIN.getLabel(), marker.getTooltip(stock));
    }

    @Test
    void rowsWithoutDividendsGetNoMarker() {
        DividendColumn marker = new DividendColumn((IconColumnAccess) null);
        OrderRow option = row(9652, ColumnFilter.OPT);
        assertFalse(marker.isApplicable(option));
        assertNull(marker.getTooltip(option));
        OrderRow suppressed = row(9653, ColumnFilter.STOCK);
        suppressed.getContract().setFlag(Contract2.Flag.DIVIDEND_SUPPRESSED, true);
        assertFalse(marker.isApplicable(suppressed));
        assertNull(marker.getTooltip(suppressed));
        assertFalse(marker.isApplicable(new OrderRow()), "a row without a contract");
    }
}
