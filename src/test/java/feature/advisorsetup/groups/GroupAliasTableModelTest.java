package feature.advisorsetup.groups;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import advisor.Account2;
import jalrotor.def.AccountSpec;
import jfa.alias.AccountAlias;

/** The alias table under the group and profile editor lists the session's account aliases. */
class GroupAliasTableModelTest {

    @Test
    void eachRealAliasGetsARowStartingAtZeroAllocation() throws Exception {
        List<String> rows = new ArrayList<>();
        int[] columns = new int[1];
        SwingUtilities.invokeAndWait(() -> {
            if (javax.swing.UIManager.getColor("ModernDialogBlade.background") == null) {
                javax.swing.UIManager.put("ModernDialogBlade.background", java.awt.Color.LIGHT_GRAY); // the look and feel's blade colour
            }
            Account2 accounts = new Account2();
            for (String a : new String[] { "U1", " ", "U2", AccountSpec.ALL_NAME, "U3" })
                accounts.getAliases().add(new AccountAlias(a, "alias of " + a));
            // the editor builds its table models over the session's accounts the same way
            GroupAliasTableModel model = new GroupTotals(new AccountsView(null), accounts).getGroupsHandler();
            for (Object r : model.getRows()) {
                AllocationRow row = (AllocationRow) r;
                rows.add(row.getAlias().getAccount() + "=" + row.getAmount());
            }
            columns[0] = model.getColumnCount();
        });
        // blank and special (all-accounts) entries are left out; order is kept
        assertEquals(List.of("U1=0.0", "U2=0.0", "U3=0.0"), rows);
        assertEquals(6, columns[0], "icon, account, alias, net liquidation and two dummy columns");
    }
}
