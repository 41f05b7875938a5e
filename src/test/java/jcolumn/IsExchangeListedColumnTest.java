/*
 * Checks IsExchangeListedColumn's cell text and sort key for order rows whose contract is built
 * from bond ContractUtils details. Passing null to the bond helper leaves the listed flag unset, a
 * third state besides true and false. The cell text comes from Tags YES and NO. The sort key is 1
 * for a listed bond and -1 for an unlisted bond, a bond with the flag unset, or a contract without
 * details.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.ContractUtils;
import jclient.OrderRow;
import jfix.ColumnFilter;
import trader.common.tag.Tags;

/** The exchange listed column shows Yes or No from the bond's details and sorts listed bonds apart. */
class IsExchangeListedColumnTest {

    /**
     * Null skips setListed altogether, so the details keep no listed value and the column must
     * show a blank cell.
     */
    private static OrderRow bond(Boolean listed) {
        ContractUtils details = new ContractUtils(ClientContext.getInstance(), 7001, ColumnFilter.BOND);
        if (listed != null) {
            details.setListed(listed);
        }
        OrderRow row = new OrderRow();
        row.setContract(new Contract2(details, 1, null));
        return row;
    }

    @Test
    void aBondShowsAndSortsByItsListedFlag() {
        IsExchangeListedColumn column = new IsExchangeListedColumn();
        // Only this test initializes the column; the other tests call it uninitialized and still
        // expect blank text and -1.
        column.initialize(ClientContext.getInstance(), null, 0);
        assertEquals(Tags.YES.text(), column.extractValue(bond(true)));
        assertEquals(1, column.getSortValue(bond(true)));
        assertEquals(Tags.NO.text(), column.extractValue(bond(false)));
        assertEquals(-1, column.getSortValue(bond(false)));
    }

    @Test
    void bondsWithoutTheFlagOrDetailsShowABlankCell() {
        IsExchangeListedColumn column = new IsExchangeListedColumn();
        assertNull(column.extractValue(bond(null)));
        assertEquals(-1, column.getSortValue(bond(null)));
        OrderRow noDetails = new OrderRow();
        // A stock contract built from conid and symbol carries no bond details, so there is no
        // listed flag to show.
        noDetails.setContract(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD"));
        assertNull(column.extractValue(noDetails));
    }

    @Test
    void aContractWithoutDetailsSortsWithTheUnlistedBonds() {
        OrderRow noDetails = new OrderRow();
        noDetails.setContract(new Contract2(8315, "IBM", ColumnFilter.STOCK, "SMART", "USD"));
        assertEquals(-1, new IsExchangeListedColumn().getSortValue(noDetails));
    }
}
