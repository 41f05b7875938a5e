/*
 * Checks the order button column of the snapshot market data table by rendering rows into plain
 * JLabels and reading the text, the icon and the "disable" and "pressedIn" client properties the
 * column sets. Permissions are stored per conid in the shared ClientContext's snapshot permission
 * checker, so each contract takes a fresh conid from a static counter. The last test checks that
 * the order column registry resolves id 3321 to this column type.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.OrderRow;
import jclient.record.SnapshotDataPermissions;
import jfix.ColumnFilter;

/** The order button of the snapshot market data table: shown only in the selected row of a tradable contract. */
class SnapshotMDOrderColumnTest {

    /**
     * Static and incremented for each contract, so conids never repeat across the tests sharing
     * the ClientContext singleton.
     */
    private static int conid = 59_000;

    /**
     * Initializes each column with id 3321, the same id the registry maps to this column type.
     */
    private static SnapshotMDOrderColumn column() {
        SnapshotMDOrderColumn column = new SnapshotMDOrderColumn();
        column.initialize(ClientContext.getInstance(), new Layout(), 3321);
        return column;
    }

    private static OrderRow row(Contract2 contract) {
        OrderRow row = new OrderRow();
        row.setContract(contract);
        return row;
    }

    @Test
    void theSelectedRowOfATradableContractShowsTheButtonOfItsPermission() {
        Contract2 contract = new Contract2(conid++, "SNP", ColumnFilter.STOCK, "SMART", "USD");
        ClientContext.getInstance().getSnapshotPermissionChecker().setPermissions(contract.getConid(), SnapshotDataPermissions.SNAPSHOT);
        assertSame(SnapshotDataPermissions.SNAPSHOT, ClientContext.getInstance().getSettings().lookup(contract));
        JLabel label = new JLabel();
        column().renderValue(null, row(contract), label, true, false);
        assertEquals("Snapshot", label.getText());
        // An empty "disable" property marks an enabled button, while "1" marks a disabled cell.
        assertEquals("", label.getClientProperty("disable"));
        assertEquals(Boolean.FALSE, label.getClientProperty("pressedIn"));
        assertNotNull(label.getIcon());

        // a contract whose data the user may not see offers no order button
        Contract2 unseen = new Contract2(conid++, "UNS", ColumnFilter.STOCK, "SMART", "USD");
        // With IRRELEVANT permission the contract is not tradable, so even a selected row gets a
        // disabled, empty cell.
        ClientContext.getInstance().getSnapshotPermissionChecker().setPermissions(unseen.getConid(), SnapshotDataPermissions.IRRELEVANT);
        JLabel none = new JLabel();
        column().renderValue(null, row(unseen), none, true, false);
        assertEquals("1", none.getClientProperty("disable"));
        assertEquals("", none.getText());
    }

    @Test
    void otherRowsAndClosedOrInactiveContractsGetADisabledCell() {
        Contract2 contract = new Contract2(conid++, "SNP", ColumnFilter.STOCK, "SMART", "USD");
        // The label starts with "old" text, so the assertions show that the renderer clears the
        // stale text and icon.
        JLabel unselected = new JLabel("old");
        column().renderValue(null, row(contract), unselected, false, false);
        assertEquals("", unselected.getText());
        assertNull(unselected.getIcon());
        assertEquals("1", unselected.getClientProperty("disable"));

        Contract2 inactive = new Contract2(conid++, "OFF", ColumnFilter.STOCK, "SMART", "USD");
        inactive.setFlag(Contract2.Flag.INACTIVE, true);
        JLabel selected = new JLabel("old");
        column().renderValue(null, row(inactive), selected, true, false);
        assertEquals("1", selected.getClientProperty("disable"));
        // An inactive contract fails even with SNAPSHOT permission, and an active one fails with
        // IRRELEVANT permission.
        assertFalse(Contract2.isTradable(inactive, SnapshotDataPermissions.SNAPSHOT));
        assertFalse(Contract2.isTradable(contract, SnapshotDataPermissions.IRRELEVANT));
    }

    @Test
    void theButtonIsNotPressedOnceTheMouseIsReleased() {
        SnapshotMDOrderColumn column = column();
        Object row = row(new Contract2(conid++, "SNP", ColumnFilter.STOCK, "SMART", "USD"));
        assertFalse(column.isPressed(row));
        // A mouse release on the row leaves it unpressed.
        column.updateMouseState(null, false, row, null);
        assertFalse(column.isPressed(row));
    }

    @Test
    void orderLayoutsCanAddTheButtonById() {
        Column prototype = OrderColumns.INSTANCE.findById(3321);
        assertTrue(prototype instanceof SnapshotMDOrderColumn, String.valueOf(prototype));
        // Id 3085 is checked as well, showing that the lookup maps different ids to different
        // column types.
        assertTrue(OrderColumns.INSTANCE.findById(3085) instanceof FaAllocClosingOptionsColumn);
    }
}
