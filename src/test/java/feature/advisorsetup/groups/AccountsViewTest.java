package feature.advisorsetup.groups;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import allocation.profiles.Allocation;
import allocation.profiles.AllocationProfile;
import allocation.profiles.ListOfAllocations;
import jclient.ClientContext;
import jfa.alias.AccountAlias;
import jfa.groups.Group;
import jfa.groups.ListOfAccts;

/** The accounts view of the group and profile dialogs: loading, editing and totalling allocations. */
class AccountsViewTest {

    @BeforeAll
    static void aliases() {
        if (javax.swing.UIManager.getColor("ModernDialogBlade.background") == null) {
            javax.swing.UIManager.put("ModernDialogBlade.background", java.awt.Color.LIGHT_GRAY); // the look and feel's blade colour
        }
        for (String[] a : new String[][] {{"UAV1", "beta"}, {"UAV2", "Alpha"}, {"UAV3", "carl"}}) {
            if (ClientContext.instance().advisorData().aliases().findAlias(a[0]) == null) {
                ClientContext.instance().advisorData().aliases().getAliases().add(new AccountAlias(a[0], a[1]));
            }
        }
    }

    private static AccountsView onEdt(java.util.function.Consumer<AccountsView> work) throws Exception {
        AccountsView[] view = new AccountsView[1];
        SwingUtilities.invokeAndWait(() -> {
            view[0] = new AccountsView(null);
            work.accept(view[0]);
        });
        return view[0];
    }

    private static AllocationProfile profile(double a, double b) {
        ListOfAllocations list = new ListOfAllocations();
        list.add(new Allocation("UAV1", a));
        list.add(new Allocation("UAV2", b));
        return new AllocationProfile("P", list, AllocationProfile.TYPE_PERCENT);
    }

    @Test
    void profileLoadsItsAllocationsAndTotalsThem() throws Exception {
        AccountsView view = onEdt(v -> v.loadProfile(profile(30, 20)));
        assertTrue(view.isUserSpecified());
        assertEquals(50.0, view.getPercentageTotal(), 1e-9);
        List<Allocation> out = view.getAllocations();
        assertEquals(List.of("UAV1=30.0", "UAV2=20.0"),
                out.stream().map(x -> x.getAccount() + "=" + x.getAmount()).sorted().collect(Collectors.toList()));
        assertTrue(view.getAccounts().isEmpty(), "a profile has allocations, not group accounts");
    }

    @Test
    void editingAnAmountMovesTheTotalAndBadTextClearsTheRow() throws Exception {
        AccountsView view = onEdt(v -> v.loadProfile(profile(30, 20)));
        GroupAllocationTableModel rows = (GroupAllocationTableModel) view.getTable().getModel();
        int valueCol = rows.getColumnCount() - 1;
        assertTrue(rows.getColumnAt(valueCol, 0) instanceof AccountsTableModel$ValueColumn, "a user-specified profile edits amounts");
        int row = rows.getRows().get(0).getAliasName().equals("UAV1") ? 0 : 1;
        SwingUtilities.invokeAndWait(() -> rows.setValueAt(" 45.5 ", row, valueCol));
        assertEquals(45.5, rows.getRows().get(row).getAllocation(), 1e-9);
        assertEquals(65.5, view.getPercentageTotal(), 1e-9, "the old 30 is replaced: 45.5 + 20");
        SwingUtilities.invokeAndWait(() -> rows.setValueAt("abc", row, valueCol));
        assertEquals(0.0, rows.getRows().get(row).getAllocation(), "unreadable text leaves the row at 0");
        SwingUtilities.invokeAndWait(() -> rows.setValueAt("", row, valueCol));
        assertEquals(20.0, view.getPercentageTotal(), 1e-9, "a blank amount counts as 0");
    }

    @Test
    void groupListsItsAccountsAndShowsTheMethodColumn() throws Exception {
        ListOfAccts accts = new ListOfAccts();
        accts.add("UAV3");
        accts.add("UAV1");
        accts.add("UAV2");
        AccountsView view = onEdt(v -> v.loadGroup(new Group("G", accts, "EqualQuantity")));
        GroupAllocationTableModel rows = (GroupAllocationTableModel) view.getTable().getModel();
        assertFalse(view.isUserSpecified());
        assertEquals(List.of("UAV1", "UAV2", "UAV3"), view.getAccounts().stream().sorted().collect(Collectors.toList()));
        assertTrue(view.getAllocations().isEmpty(), "a group has no per-account amounts");
        assertSame(MethodColumn.class, rows.getColumnAt(rows.getColumnCount() - 1, 0).getClass());
        SwingUtilities.invokeAndWait(rows::sortRows);
        assertEquals(List.of("UAV1", "UAV2", "UAV3"), List.of(rows.getRows().get(0).getAliasName(),
                rows.getRows().get(1).getAliasName(), rows.getRows().get(2).getAliasName()), "sorted by account name");
        SwingUtilities.invokeAndWait(() -> rows.setComparator((a, b) -> b.getAliasName().compareTo(a.getAliasName())));
        assertEquals("UAV3", rows.getRows().get(0).getAliasName(), "a header's order sorts at once");
        SwingUtilities.invokeAndWait(() -> rows.setComparator(null));
        assertEquals("UAV3", rows.getRows().get(0).getAliasName(), "clearing the order keeps the rows where they are");
        SwingUtilities.invokeAndWait(() -> rows.applyGroupFilter("User-Specified", ProfileType.PERCENTS, false));
        assertTrue(rows.getColumnAt(rows.getColumnCount() - 1, 0) instanceof AccountsTableModel$ValueColumn);
        assertFalse(rows.columnModel.contains(GroupTotals.methodColumnOf(rows.controller)), "never both columns");
    }
}
