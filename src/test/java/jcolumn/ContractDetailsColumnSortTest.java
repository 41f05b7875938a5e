/*
 * Checks a contract details column's comparator, using the industry column. Rows order by the
 * industry text they show, and a row whose details never got an update goes last. comparatorFor
 * returns the same comparator object on repeated calls.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.ContractUtils;
import jclient.OrderRow;
import jfix.ColumnFilter;

/** Sorting a contract details column: by the text each row shows, ignoring case, rows whose details are not in yet last. */
class ContractDetailsColumnSortTest {

    private final ClientContext session = new ClientContext((belvalio.Settings) null);

    /**
     * A null industry skips update, so the row's details stay without any text.
     */
    private OrderRow row(int conid, String industry) {
        ContractUtils details = new ContractUtils(session, conid, ColumnFilter.STOCK);
        if (industry != null) {
            details.update("Co " + conid, "Sector", "Category", industry, null);
        }
        OrderRow row = new OrderRow();
        row.setContract(new Contract2(details, conid, null));
        return row;
    }

    @Test
    @SuppressWarnings("unchecked")
    void rowsSortByTheShownTextAndRowsWithoutDetailsLast() {
        CompanyIndustryColumn column = new CompanyIndustryColumn();
        Comparator<OrderRow> order = column.comparatorFor(null);
        assertSame(order, column.comparatorFor(null), "one comparator per column");
        OrderRow pending = row(9641, null);
        OrderRow software = row(9642, "software");
        OrderRow banks = row(9643, "Banks");
        OrderRow hardware = row(9644, "Hardware");
        List<OrderRow> rows = new ArrayList<>(Arrays.asList(pending, software, banks, hardware));
        rows.sort(order);
        // Banks, Hardware, software by shown text, then the pending row with no details.
        assertEquals(List.of(banks, hardware, software, pending), rows);
    }
}
