/*
 * Checks the quote details bid/ask group. It is visible for quoted contracts and for a null
 * placeholder row, but not for bonds or indices. The layout's name and orientation decide which
 * sub-columns it draws and in what order. Each layout configuration builds a new group,
 * initializes it against that layout, and collects its sub-column ids.
 */
package jcolumn.quotedetails;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.OrderRow;
import jcolumn.Column;
import jcolumn.Layout;
import jfix.ColumnFilter;
import veldaren.table.sparse.LayoutOrientation;

/** The quote details bid/ask group: shown for quoted contracts that are no bonds, with the sizes beside the prices where the layout has room. */
class BidAskGroupColumnTest {

    /**
     * Builds a row with a new SMART-routed USD contract of the given type.
     */
    private static OrderRow row(int conid, ColumnFilter type) {
        OrderRow row = new OrderRow();
        row.setContract(new Contract2(conid, "XYZ", type, "SMART", "USD"));
        return row;
    }

    private static List<Integer> subColumns(String layoutName, LayoutOrientation orientation) {
        Layout layout = new Layout(layoutName);
        layout.setOrientation(orientation);
        BidAskGroupColumn column = new BidAskGroupColumn();
        // The group is initialized with the client context and the layout at index 0 before its
        // sub-columns are read, so the layout's name and orientation can shape them.
        column.initialize(ClientContext.getInstance(), layout, 0);
        List<Integer> ids = new ArrayList<>();
        // The sub-columns come back untyped, so each one is cast to Column to read its id.
        for (Object sub : column.getSubColumns()) {
            ids.add(((Column) sub).getColumnId());
        }
        return ids;
    }

    @Test
    void quotedContractsShowTheGroupButBondsAndIndicesDoNot() {
        BidAskGroupColumn column = new BidAskGroupColumn();
        assertTrue(column.isVisibleFor(row(66_001, ColumnFilter.STOCK)));
        assertTrue(column.isVisibleFor(null), "a placeholder row keeps the group");
        assertFalse(column.isVisibleFor(row(66_002, ColumnFilter.BOND)), "bonds have their own group");
        assertFalse(column.isVisibleFor(row(66_003, ColumnFilter.INDEX)), "an index has no bid or ask");
    }

    @Test
    void theLayoutDecidesWhichPricesAndSizesTheGroupDraws() {
        // bid price 4, ask price 5, bid size 3, ask size 6
        assertEquals(List.of(4, 5, 3, 6), subColumns("Quote Details", LayoutOrientation.HORIZONTAL));
        // Under the option exercise layout name, the size sub-columns are left out and only bid
        // and ask prices remain.
        assertEquals(List.of(4, 5), subColumns("Option Exercise Quote Details", LayoutOrientation.HORIZONTAL));
        // Vertical orientation pairs each price with its size: bid price, bid size, ask price, ask
        // size.
        assertEquals(List.of(4, 3, 5, 6), subColumns("Quote Details", LayoutOrientation.VERTICAL));
    }
}
