package allocation.profiles;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

import advisor.Account2;
import advisor.KeyedItemList;
import jfa.alias.AccountAlias;

/** The allocation profile table: its account column is edited from the advisor's accounts, shown again when their names change. */
class ProfileTableTest {

    @Test
    void accountEditorOffersTheAdvisorsAccountsSortedAndFollowsNameChanges() throws Exception {
        Account2 advisor = new Account2();
        KeyedItemList<AccountAlias> aliases = new KeyedItemList<>();
        aliases.add(new AccountAlias("U3003", null));
        aliases.add(new AccountAlias("U1001", null));
        aliases.add(new AccountAlias("U2002", null));
        advisor.setAliases(aliases);
        AtomicInteger shownAgain = new AtomicInteger();
        List<String> offered = new ArrayList<>();

        SwingUtilities.invokeAndWait(() -> {
            ProfileTable table = new ProfileTable(advisor, new DefaultTableModel(new Object[][] {{"U1001", "50"}}, new Object[] {"Account", "Ratio"}));
            JComboBox<?> editor = (JComboBox<?>) ((DefaultCellEditor) table.getColumnModel().getColumn(0).getCellEditor()).getComponent();
            ComboBoxModel<?> accounts = editor.getModel();
            for (int i = 0; i < accounts.getSize(); i++) offered.add(String.valueOf(accounts.getElementAt(i)));
            accounts.addListDataListener(new ListDataListener() {
                @Override public void intervalAdded(ListDataEvent e) { }
                @Override public void intervalRemoved(ListDataEvent e) { }
                @Override public void contentsChanged(ListDataEvent e) { shownAgain.incrementAndGet(); }
            });
            advisor.notifyChanged();
        });
        assertEquals(List.of("U1001", "U2002", "U3003"), offered);
        SwingUtilities.invokeAndWait(() -> assertEquals(1, shownAgain.get(), "an alias edit shows the names again"));
    }
}
