/*
 * Checks SettlementTypeColumn. An order with no settlement type shows REGULAR's display name.
 * Setting a FixSettlementType in the cell stores its code as a string in the order's FIX fields
 * and marks the order dirty. Sorting puts the untyped order first when ascending and third of four
 * when descending. A row without an order shows null and sorts last in both directions.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jclient.TableRow;
import jcolumn.sort.ComparatorFactory;
import jcolumn.sort.MissingContractDetailsColumn;
import jcolumn.sort.SortContext;
import jfix.ColumnFilter;
import jfix.FixSettlementType;

/** The settlement type column: the FIX settlement type an order is sent with, picked in the cell and sorted by. */
class SettlementTypeColumnTest {

    /**
     * Counter for contract ids, so each row gets its own contract.
     */
    private static int conid = 56_000;

    /**
     * Builds an order row and sets a settlement code only when a type is given, so null leaves the
     * field unset.
     */
    private static OrderRow row(FixSettlementType type) {
        OrderRow row = new OrderRow(new Order(new Contract2(conid++, "STL", ColumnFilter.STOCK, "SMART", "USD")));
        if (type != null) {
            row.getOrder().getFixFields().setSettlementType(type.getCode());
        }
        return row;
    }

    @Test
    void anOrderShowsTheRegularTypeUntilAnotherIsPickedInTheCell() {
        SettlementTypeColumn column = new SettlementTypeColumn();
        column.initialize(ClientContext.getInstance(), new Layout(), 0);
        OrderRow row = row(null);
        assertEquals(FixSettlementType.REGULAR.getDisplayName(), column.extractValue((TableRow) row));
        assertTrue(column.isEditable(null, row));
        column.setValue(null, row, FixSettlementType.CASH);
        assertEquals(String.valueOf(FixSettlementType.CASH.getCode()), row.getOrder().getFixFields().getSettlementType());
        assertTrue(row.getOrder().isDirty());
        assertEquals(FixSettlementType.CASH.getDisplayName(), column.extractValue((TableRow) row));
        assertNull(column.extractValue((TableRow) new OrderRow())); // no order
    }

    @Test
    void sortingPutsOrdersWithoutAChosenTypeFirstAscendingAndLastDescending() {
        SettlementTypeColumn column = new SettlementTypeColumn();
        OrderRow cash = row(FixSettlementType.CASH), none = row(null), nextDay = row(FixSettlementType.NEXT_DAY);
        OrderRow noOrder = new OrderRow();
        List<TableRow> rows = new ArrayList<>(List.of(cash, noOrder, none, nextDay));
        // The rows go in as cash, no order, none, next day. Ascending puts none first and the row
        // without an order last; the relative order of CASH and NEXT_DAY is not checked.
        rows.sort(column.comparatorFor(new Sort(true)));
        assertSame(none, rows.get(0));
        assertSame(noOrder, rows.get(3)); // no order: always last
        rows.sort(column.comparatorFor(new Sort(false)));
        // Descending moves none behind both typed orders to index 2, but the row without an order
        // stays at index 3.
        assertSame(none, rows.get(2));
        assertSame(noOrder, rows.get(3));
    }

    /** The sort of a table sorting by the column in one direction. */
    private static final class Sort implements SortContext<TableRow> {
        private MissingContractDetailsColumn<TableRow> data = new MissingContractDetailsColumn<>();

        /**
         * The direction goes to the column data's apply. The other SortContext methods return
         * fixed values: no per-row comparator and no group starts.
         */
        Sort(boolean ascending) {
            data.apply(ascending, false);
        }

        @Override public MissingContractDetailsColumn<TableRow> getColumnData() { return data; }
        @Override public void setColumnData(MissingContractDetailsColumn<TableRow> data) { this.data = data; }
        @Override public ComparatorFactory comparatorAt(int rowIndex) { return null; }
        @Override public boolean isGroupStart(int rowIndex) { return false; }
    }
}
