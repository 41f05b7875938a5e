/*
 * Builds OrderDescriptionColumn instances initialized against a Layout named "Orders", whose
 * "previewMode" flag chooses between the two describe wordings of the contract. Rows of type 7
 * show that description, and rows of type 0 show none. The sort orders described rows by their
 * text ignoring case, puts undescribed rows last, and treats undescribed rows as equal to each
 * other.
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
import jclient.Order;
import jclient.OrderRow;
import jclient.TableRow;
import jfix.ColumnFilter;

/** The order description column: the contract described on description rows only, and their sort by that text, undescribed rows last. */
class OrderDescriptionColumnTest {

    /**
     * A static counter giving each row's contract its own conid.
     */
    private static int conid = 9910;

    private static OrderRow row(String symbol, int rowType) {
        OrderRow row = new OrderRow(new Order(new Contract2(conid++, symbol, ColumnFilter.STOCK, "SMART", "USD"), "U100"));
        row.setRowType(rowType);
        return row;
    }

    /**
     * The flag is set on the layout before initialize, so each call returns a column that reads
     * one wording.
     */
    private static OrderDescriptionColumn column(boolean preview) {
        Layout layout = new Layout("Orders");
        layout.setFlag("previewMode", preview);
        OrderDescriptionColumn column = new OrderDescriptionColumn();
        column.initialize(ClientContext.getInstance(), layout, 0);
        return column;
    }

    @Test
    void descriptionRowsShowTheContractAndOtherRowsNothing() {
        OrderRow described = row("IBM", 7);
        Contract2 contract = described.getContract();
        assertEquals(contract.describe(false), column(false).extractValue(described));
        assertEquals(contract.describe(true), column(true).extractValue(described)); // the layout's preview wording
        assertNotEquals(contract.describe(false), contract.describe(true));
        assertNull(column(false).extractValue(row("IBM", 0))); // not a trailing order
    }

    @Test
    void rowsSortByDescriptionIgnoringCaseWithUndescribedRowsLast() {
        // The comparator comes from a non-preview column.
        Comparator<TableRow> order = column(false).comparatorFor(null);
        OrderRow msft = row("MSFT", 7);
        OrderRow aapl = row("aapl", 7);
        OrderRow ibm = row("IBM", 7);
        OrderRow plain = row("AAA", 0);
        List<TableRow> rows = new ArrayList<>(Arrays.asList(plain, msft, ibm, aapl));
        rows.sort(order);
        // "aapl" comes first even though it is lowercase, which shows that case is ignored. The
        // type-0 row lands last.
        assertEquals(List.of(aapl, ibm, msft, plain), rows);
        // Two undescribed rows compare as equal whatever their symbols are.
        assertEquals(0, order.compare(plain, row("BBB", 0)));
    }
}
