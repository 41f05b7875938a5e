/*
 * Tests run the allocation tool's quantity and cash columns against a stub account row. The stub
 * records each value a column sets, keyed by column id, and has flags the tests flip to change
 * what the columns may do. Each test builds fresh columns and rows, and the static counter gives
 * every stub order its own contract id. Every column call passes null as its first argument, so
 * the expected results come from the row alone.
 */
package jcolumn.allocations.tool;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import feature.font.FontType;
import feature.partitions.Model2;
import jclient.Contract2;
import jclient.Instrument2;
import jclient.Order;
import jclient.OrderRow;
import jcolumn.Column;
import jcolumn.Layout;
import jfa.allocations.tool.AllocationTarget;
import jfa.allocations.tool.win.AllocationRow;
import jfix.ColumnFilter;
import jutils.Quantity;
import trader.common.tag.Tags;

/** The allocation tool's quantity and cash columns: what an account row shows, whether it takes edits, and what an edit stores. */
class AllocToolQuantityColumnTest {

    /**
     * The next contract id for a stub order; each Account takes one and increments it, so no two
     * rows share a contract.
     */
    private static int conid = 58_000;

    /** An account row of the tool, keeping the values edits give it by column id. */
    private static final class Account extends OrderRow implements AllocationRow {
        /**
         * Each setValue call lands here, column id to quantity, and a later value for the same id
         * replaces the earlier one. Tests read the map to see what an edit stored.
         */
        final Map<Integer, Quantity> stored = new HashMap<>();
        final Order order = new Order(new Contract2(conid++, "ALC", ColumnFilter.STOCK, "SMART", "USD"));
        /**
         * A new row is selected, unlocked and writable, the state in which both columns accept
         * edits; each test changes one flag at a time.
         */
        boolean selected = true, locked, readOnly;
        /**
         * Null until a test sets it; it is returned only for id 6358.
         */
        String amount;

        @Override public Model2 getPartition() { return null; }
        @Override public String getPartitionName() { return "U100"; }
        @Override public Instrument2 getPortfolio() { return null; }
        @Override public FontType getFont() { return null; }
        @Override public Column getColumn(Layout layout, int id) { return layout.getColumn(id); }
        /**
         * Only id 6358 yields the amount, for any value type, and every other id gives null. The
         * cash column test therefore passes only if that column asks for this id.
         */
        @Override public String getDisplayValue(int id, AbstractAllocToolDoubleValueColumn$ValueType type) { return id == 6358 ? amount : null; }
        @Override public double getNumericValue(int id) { return Double.MAX_VALUE; }
        @Override public String getCellText(int id) { return null; }
        @Override public void setValue(int id, Quantity value) { stored.put(id, value); }
        /**
         * Editability follows the locked flag alone. A read-only row is still refused in the
         * second test, so the column has to learn that through isReadOnly.
         */
        @Override public boolean isValueEditable(int id) { return !locked; }
        @Override public boolean isSelected() { return selected; }
        @Override public Model2 getModel() { return null; }
        @Override public boolean isLocked() { return locked; }
        @Override public boolean isReadOnly() { return readOnly; }
        @Override public int getRowType() { return 7; }
        @Override public boolean isFilterable() { return true; }
        @Override public boolean isColumnHidden(int id) { return false; }
        @Override public boolean isCashEditableFor() { return true; }
        @Override public String rowText(String delim) { return ""; }
        @Override public Order getAllocationTool() { return order; }
        @Override public AllocationTarget getAllocationTarget() { return null; }
    }

    @Test
    void aQuantityTypedForAnAccountIsStoredOnItsRow() {
        AllocToolQuantityColumn column = new AllocToolQuantityColumn();
        Account account = new Account();
        // A fresh account, selected and unlocked, is accepted.
        assertTrue(column.canSelect(null, account));
        // Spaces around the text and the thousands separator are expected to be tolerated: " 1,500
        // " is stored as 1500 under id 6357.
        column.onSetValue(null, account, " 1,500 ");
        assertEquals(Quantity.of(1500), account.stored.get(6357));
        // Cleared so the check below sees only what the blank and non-numeric inputs store.
        account.stored.clear();
        column.onSetValue(null, account, "   "); // blank: nothing changes
        // Text that is not a number is expected to be ignored without an exception, since the test
        // goes on to its last assertion.
        column.onSetValue(null, account, "lots");
        assertTrue(account.stored.isEmpty());
    }

    @Test
    void onlySelectedEditableAccountsTakeAQuantity() {
        AllocToolQuantityColumn column = new AllocToolQuantityColumn();
        Account unselected = new Account();
        unselected.selected = false;
        Account locked = new Account();
        locked.locked = true;
        Account readOnly = new Account();
        readOnly.readOnly = true;
        // Any one of the three flags is enough for a refusal.
        assertFalse(column.canSelect(null, unselected));
        assertFalse(column.canSelect(null, locked));
        assertFalse(column.canSelect(null, readOnly));
        // A plain OrderRow is not an AllocationRow, and the column is expected to answer false for
        // it rather than fail.
        assertFalse(column.canSelect(null, new OrderRow())); // not an account
    }

    @Test
    void theCashColumnShowsTheAccountsAmountAndIsClosedWhileTheToolFixesValues() {
        AllocToolCashQuantityColumn column = new AllocToolCashQuantityColumn();
        Account account = new Account();
        account.amount = "12,500.00";
        // The amount comes back as given, separators and decimals unchanged.
        assertEquals("12,500.00", column.extractValue(account));
        assertNull(column.extractValue(new OrderRow()));
        assertTrue(column.canSelect(null, account));
        // Locking alone closes the cash column, even though the row still reports cash as
        // editable.
        account.locked = true;
        assertFalse(column.canSelect(null, account));
    }

    @Test
    void aFilteredHeaderIsMarkedAndItsTooltipExplainsTheMark() {
        AllocToolQuantityColumn column = new AllocToolQuantityColumn();
        // The return value reports a change of filter state; the first call turns the filter on,
        // so it is true.
        assertTrue(column.updateFilter(true, true, "> 100"));
        assertEquals(Tags.QUANTITY.getValue() + "*", column.getHeaderText()); // not filterable: no filter text
        // While the filter is on, the header's identifier is the wildcard tooltip text, which
        // explains the asterisk.
        assertEquals(Tags.WILDCARD_HEADER_TOOLTIP.text(), column.getIdentifier(null));
        assertFalse(column.updateFilter(true, true, "> 100")); // unchanged
        // Turning the filter off is a change, so true, and the header text loses its asterisk.
        assertTrue(column.updateFilter(false, false, ""));
        assertEquals(Tags.QUANTITY.getValue(), column.getHeaderText());
    }
}
