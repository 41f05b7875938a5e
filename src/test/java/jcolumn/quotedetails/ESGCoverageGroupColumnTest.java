/*
 * Checks that the ESG coverage group column has a value only when the row's contract carries the
 * ESG_COVERED flag. It reports none for an uncovered contract, a row with no contract, or a null
 * row. Conids come from a static counter, so each row gets a distinct contract.
 */
package jcolumn.quotedetails;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.ContractUtils;
import jclient.OrderRow;
import jcolumn.Layout;
import jfix.ColumnFilter;

/** The quote details ESG coverage group: shown for contracts whose issuer ESG scores cover. */
class ESGCoverageGroupColumnTest {

    private static int conid = 54_300;

    private static OrderRow row(boolean covered) {
        int id = conid++;
        OrderRow row = new OrderRow();
        row.setContract(new Contract2(new ContractUtils(ClientContext.getInstance(), id, ColumnFilter.STOCK), id, null));
        row.getContract().setFlag(Contract2.Flag.ESG_COVERED, covered);
        return row;
    }

    @Test
    void onlyACoveredContractHasAValue() {
        ESGCoverageGroupColumn column = new ESGCoverageGroupColumn();
        column.initLayout(ClientContext.getInstance(), new Layout(), 2125);
        assertTrue(column.hasValue(row(true)));
        assertFalse(column.hasValue(row(false)));
        // No contract is set on this row, so the flag cannot be read and hasValue must still
        // answer false.
        assertFalse(column.hasValue(new OrderRow()));
        assertFalse(column.hasValue(null));
    }
}
