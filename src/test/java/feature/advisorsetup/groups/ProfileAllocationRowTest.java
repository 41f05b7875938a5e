package feature.advisorsetup.groups;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import allocation.profiles.Allocation;
import allocation.profiles.AllocationProfile;
import allocation.profiles.ListOfAllocations;
import jclient.ClientContext;
import jfa.alias.AccountAlias;

/** The amount cell of a profile's allocation rows in the accounts view. */
class ProfileAllocationRowTest {

    @BeforeAll
    static void aliases() {
        if (javax.swing.UIManager.getColor("ModernDialogBlade.background") == null) {
            javax.swing.UIManager.put("ModernDialogBlade.background", java.awt.Color.LIGHT_GRAY);
        }
        for (String[] a : new String[][] {{"PAR1", "one"}, {"PAR2", "two"}}) {
            if (ClientContext.instance().advisorData().aliases().findAlias(a[0]) == null) {
                ClientContext.instance().advisorData().aliases().getAliases().add(new AccountAlias(a[0], a[1]));
            }
        }
    }

    private static GroupAllocationTableModel loaded(double first, double second) throws Exception {
        ListOfAllocations list = new ListOfAllocations();
        list.add(new Allocation("PAR1", first));
        list.add(new Allocation("PAR2", second));
        GroupAllocationTableModel[] model = new GroupAllocationTableModel[1];
        SwingUtilities.invokeAndWait(() -> {
            AccountsView view = new AccountsView(null);
            view.loadProfile(new AllocationProfile("P", list, AllocationProfile.TYPE_PERCENT));
            model[0] = (GroupAllocationTableModel) view.getTable().getModel();
        });
        return model[0];
    }

    private static ProfileAllocationRow row(GroupAllocationTableModel rows, String account) {
        return rows.getRows().getUnmodifiableRows().stream().filter(r -> r.getAliasName().equals(account)).findFirst().orElseThrow();
    }

    @Test
    void loadedProfileShowsEachAccountsAmountInTheEditableValueColumn() throws Exception {
        GroupAllocationTableModel rows = loaded(12.5, 40);
        AccountsTableModel$ValueColumn value = (AccountsTableModel$ValueColumn) rows.getColumnAt(rows.getColumnCount() - 1, 0);
        assertEquals("12.5", value.getDisplayText(row(rows, "PAR1")));
        assertEquals("40", value.getDisplayText(row(rows, "PAR2")), "whole amounts show no fraction");
        assertTrue(value.isEditable(rows, row(rows, "PAR1")));
    }

    @Test
    void zeroShowsAsZeroAndRowsOfANamedGroupShowNoAmountAndCannotBeEdited() throws Exception {
        GroupAllocationTableModel rows = loaded(0, 7);
        AccountsTableModel$ValueColumn value = (AccountsTableModel$ValueColumn) rows.getColumnAt(rows.getColumnCount() - 1, 0);
        assertEquals("0", value.getDisplayText(row(rows, "PAR1")));
        SwingUtilities.invokeAndWait(() -> rows.applyGroupFilter("Tech", ProfileType.NA, false));
        ProfileAllocationRow named = row(rows, "PAR2");
        assertFalse(named.isUserSpecified());
        assertEquals("", value.getDisplayText(named), "only user-specified rows show an amount");
        assertFalse(value.isEditable(rows, named));
    }
}
