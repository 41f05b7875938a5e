package trader.common.data.table;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.OrderRow;
import jfix.ColumnFilter;

/** The default filter of the twin option table: only rows of defined, active contracts are shown. */
class DefaultRowStyleTest {

    private static OrderRow row(Contract2 contract) {
        OrderRow row = new OrderRow();
        row.setContract(contract);
        return row;
    }

    @Test
    void rowsOfActiveContractsAreKeptAndUndefinedOrExpiredOnesDropped() {
        DefaultRowStyle style = new DefaultRowStyle();
        Contract2 call = new Contract2(8314, "IBM", ColumnFilter.OPT, "SMART", "USD");
        call.setExpiry("20991217");
        assertTrue(style.accepts(row(call)));
        assertFalse(style.accepts(row(null)));
        Contract2 expired = new Contract2(8315, "IBM", ColumnFilter.OPT, "SMART", "USD");
        expired.setExpiry("20200117");
        assertFalse(style.accepts(row(expired)));
    }
}
