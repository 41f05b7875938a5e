package allocation.profiles;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import advisor.Account2;
import advisor.KeyedItemList;
import feature.configure.AccountSpec2;
import jclient.ClientContext;
import jfa.alias.AccountAlias;
import jfix.ContractInfo2;

/** The account editor of the profile table refuses an account that may not be used now. */
class ProfileComboBoxTest {

    @AfterEach
    void restore() {
        ClientContext.instance().getContractInfo("U7352").setStatus(ContractInfo2.ACTIVE);
    }

    @Test
    void aRestrictedAccountIsRefusedAndAnUsableOneTaken() throws Exception {
        ClientContext.instance().getContractInfo("U7351").setStatus(ContractInfo2.ACTIVE);
        ClientContext.instance().getContractInfo("U7352").setStatus(ContractInfo2.INACTIVE);
        Account2 advisor = new Account2();
        KeyedItemList<AccountAlias> aliases = new KeyedItemList<>();
        aliases.add(new AccountAlias("U7351", null));
        aliases.add(new AccountAlias("U7352", null));
        advisor.setAliases(aliases);
        SwingUtilities.invokeAndWait(() -> {
            ProfileTable table = new ProfileTable(advisor, new DefaultTableModel(new Object[][] {{"U7351", "50"}}, new Object[] {"Account", "Ratio"}));
            JComboBox<?> editor = (JComboBox<?>) ((DefaultCellEditor) table.getColumnModel().getColumn(0).getCellEditor()).getComponent();
            assertEquals(2, editor.getItemCount());
            assertEquals("U7352", ((AccountSpec2) editor.getItemAt(1)).account());

            editor.setSelectedIndex(0);
            assertEquals(0, editor.getSelectedIndex());
            editor.setSelectedIndex(1);
            assertEquals(0, editor.getSelectedIndex(), "the inactive account is refused");
        });
    }
}
